/*
 * Builds a seat map from a list of SeatModel, placing one TextView per seat at absolute x/y
 * coordinates in a grid whose columns run right to left. Seat size is scaled from the screen
 * width, keeping the 43:38 proportion given in dp. Background and text colour are chosen from each
 * seat's type and lock strings. Clicking an unlocked seat moves a single highlight to it and
 * reports the old and new indexes to the listener. Nothing is shown until setSeats supplies the
 * seats and the default selection.
 */
package com.fenvonix.bus.views;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvonix.bus.R;
import com.fenvonix.bus.modles.SeatModel;

import app.util.DimensionUnit;
import app.util.AppLog;

import java.util.ArrayList;
import java.util.List;

public class CalendarGridView extends RelativeLayout{

    private Context context;
    /**
     * Index of the seat most recently clicked, taken from the view's tag.
     */
    private int selectedPosition;/*当前选中的pos*/
    /**
     * -1 means no seat is highlighted; layoutSeats sets it to the default position it receives.
     */
    private int lastSelectedPosition=-1;/*上次选择的pos*/
    private CalendarGridView selfView;
    private SeatSelectListener seatSelectListener;
    private List<SeatModel> seats=new ArrayList<>();
    /**
     * Reference proportions in dp; the real size is scaled from the screen width, and these fix
     * the aspect ratio and the text-to-width ratio.
     */
    private float seatWidthDp=43;
    private float seatHeightDp=38;
    private float seatTextSizeDp=6;

    public CalendarGridView(Context context) {
        super(context);
        this.context = context;
        selfView = this;
    }

    public CalendarGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        selfView = this;
    }

    public CalendarGridView(Context context, AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);
        this.context = context;
        selfView = this;
    }

    /**
     * The last seat's col_index, parsed as an int, is taken as the column count, so seats must be
     * non-empty and that value non-zero, or the code throws. New views are added without removing
     * earlier children.
     */
    private void layoutSeats(int selectedPos){
        int seatSize=seats.size();
        final TextView[] textViews=new TextView[seatSize];
        int colNum=Integer.parseInt(seats.get(seats.size()-1).col_index);//取一行的个数
        AppLog.log("CalendarGridView","colNum:      "+colNum);
        // Integer division: 10 seats in 4 columns gives rowNum 2, with the last two seats on row
        // index 2; the height below allows rowNum+1 rows, so that row still fits.
        int rowNum=seatSize/colNum;//算出有多少行
        int halfWidth=DimensionUnit.dip.toPixels(14);
        int verticalDis=DimensionUnit.dip.toPixels(10);//横向和纵向的间距
        // Available width is the screen width minus four times the left padding.
        int SW=DimensionUnit.getScreenWidth(context)-getPaddingLeft()*4;//屏幕宽度
        // Example: SW 1000, 4 columns and a halfWidth of 42 px give (1000 − 126) / 4 = 218; height
        // is 218 / (43/38) ≈ 192 and text size is 6 × 218/43 ≈ 30, passed below as sp.
        int seatImageWidth = (SW-(colNum-1)*halfWidth)/colNum;//座位图片宽度
        int seatImageHeight=(int)(seatImageWidth/(seatWidthDp/seatHeightDp));//座位图片高度
        int seatTextSize=(int)(seatTextSizeDp*(seatImageWidth/seatWidthDp));
        AppLog.log("CalendarGridView","w:   "+seatImageWidth+"   h:   "+seatImageHeight);
        AppLog.log("CalendarGridView","seatTextSize:       "+seatTextSize);
        for (int i=0;i<seatSize;i++){
            int indexRow=i/colNum;//行
            final int indexCol=i%colNum;//列
            final TextView textView=new TextView(context);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setSingleLine(true);
            textView.setPadding(0,DimensionUnit.dip.toPixels(-3),0,0);
            textView.setGravity(Gravity.CENTER);
            textView.setText(""+seats.get(i).seatNum);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP,seatTextSize);
            // Type and lock are compared as strings, and a null field throws NullPointerException.
            // Types other than "0", "2" and "3", or lock values other than "true" and "false", get
            // no background.
            if (seats.get(i).seatNum.equals("0")){/*座位号为0的隐藏*/
                textView.setVisibility(View.INVISIBLE);
            }else{
                textView.setVisibility(View.VISIBLE);
            }
            if (seats.get(i).type.equals("0")){/*普通座*/
                if (seats.get(i).isLock.equals("true")/*座位锁定*/){
                        textView.setBackgroundResource(R.mipmap.icon_has_selected);
                    textView.setTextColor(Color.WHITE);
                }else if (seats.get(i).isLock.equals("false")){
                        textView.setBackgroundResource(R.mipmap.icon_unselect);
                    textView.setTextColor(getResources().getColor(R.color.title_gray));
                }
            }else if (seats.get(i).type.equals("2")){/*司机*/
                textView.setBackgroundResource(R.mipmap.icon_has_selected);
                textView.setText("车长");
                textView.setTextColor(Color.WHITE);
            }else if (seats.get(i).type.equals("3") /*情侣座*/){
                if (seats.get(i).isLock.equals("true")/*座位锁定*/){
                    textView.setBackgroundResource(R.mipmap.icon_loveseaticon_choosed_now);
                    textView.setTextColor(Color.parseColor("#29b8ff"));
                }else if (seats.get(i).isLock.equals("false")){
                    textView.setBackgroundResource(R.mipmap.icon_loveseaticon_unchoose_now);
                    textView.setTextColor(getResources().getColor(R.color.title_gray));
                }
            }

            // Default selection styling overrides the type styling and does not check the lock.
            if (i==selectedPos){/*默认选中位置*/
                if (seats.get(i).type.equals("3")){/*情侣座*/
                    textView.setPadding(0,DimensionUnit.dip.toPixels(-3),0,0);
                    textView.setBackgroundResource(R.mipmap.icon_loveseaticon_now_now);
                    textView.setTextColor(Color.parseColor("#FFA72A"));
                }else {
                    textView.setPadding(0,DimensionUnit.dip.toPixels(-5),0,0);
                    textView.setBackgroundResource(R.mipmap.icon_xuanzhong);
                    textView.setTextColor(Color.WHITE);
                }
            }
            // Runs for every seat but always stores the same value. Because the click handler
            // indexes textViews with it, defaultSelectPos must be -1 or a valid index.
            lastSelectedPosition=selectedPos;/*记录上个状态*/
            textViews[i]=textView;
            LayoutParams lp=new LayoutParams(seatImageWidth,seatImageHeight);
            // Column 0 is placed at the far right: with 4 columns, indexCol 0 sits at padding + 3
            // × (width + gap).
            double x=getPaddingLeft()+(colNum-1-indexCol)*(seatImageWidth+halfWidth);
            // Rows start at y 0, with no top padding.
            double y=(seatImageHeight+verticalDis)*indexRow;
            AppLog.log("CalendarGridView","pos:    "+i+"    x:     "+x+"    y:   "+y);
            textView.setX((float) x);
            textView.setY((float) y);
            // The tag carries the index, so the shared click logic can find the seat in seats and
            // textViews.
            textView.setTag(i);
            textView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedPosition = (int) ((TextView)v).getTag();
                    Log.d("CalendarGridView", "onClick:   当前pos----------->>>>"+selectedPosition);
                    // Only seats whose lock is "false" respond, and clicking the seat that is
                    // already selected does nothing.
                    if (seats.get(selectedPosition).isLock.equals("false")){
                        if (lastSelectedPosition!=selectedPosition){
                            // Restores the previous seat to its unselected background with grey
                            // text.
                            if (lastSelectedPosition!=-1){
                                if (seats.get(lastSelectedPosition).type.equals("3")){/*情侣座*/
                                    textViews[lastSelectedPosition].setBackgroundResource(R.mipmap.icon_loveseaticon_unchoose_now);
                                }else {
                                    textViews[lastSelectedPosition].setBackgroundResource(R.mipmap.icon_unselect);
                                }
                                textViews[lastSelectedPosition].setTextColor(getResources().getColor(R.color.title_gray));
                            }
                            if (selectedPosition!=-1){
                                if (seats.get(selectedPosition).type.equals("3")){/*情侣座*/
                                    textViews[selectedPosition].setBackgroundResource(R.mipmap.icon_loveseaticon_now_now);
                                    textViews[selectedPosition].setTextColor(Color.parseColor("#FFA72A"));
                                    textViews[selectedPosition].setPadding(0,DimensionUnit.dip.toPixels(-3),0,0);
                                }else {
                                    textViews[selectedPosition].setPadding(0,DimensionUnit.dip.toPixels(-5),0,0);
                                    textViews[selectedPosition].setBackgroundResource(R.mipmap.icon_xuanzhong);
                                    textViews[selectedPosition].setTextColor(Color.WHITE);
                                }
                            }
                            // The listener gets the previous index before it is overwritten, so
                            // the first click can report -1.
                            if (selfView.seatSelectListener!=null){
                                seatSelectListener.onSeatSelected(lastSelectedPosition,selectedPosition);
                            }
                            lastSelectedPosition=selectedPosition;
                        }
                    }
                }
            });
            addView(textView, lp);
        }
        // Height is (rowNum+1) rows plus (rowNum+2) gaps: rowNum 2, height 192 and gap 30 give 3 ×
        // 192 + 4 × 30 = 696. This replaces the view's own layout params with match-parent width.
        RelativeLayout.LayoutParams lp=new android.widget.RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,(int) ((rowNum+1)*seatImageHeight+(rowNum+2)*verticalDis));
        selfView.setLayoutParams(lp);
    }

    /**
     * Copies the list into its own field and then lays it out; defaultSelectPos is the seat index
     * to highlight, or -1 for none.
     */
    public void setSeats(List<SeatModel> seatsIn,int defaultSelectPos){
        seats.clear();
        seats.addAll(seatsIn);
        layoutSeats(defaultSelectPos);
    }

    public interface SeatSelectListener{
        /**
         * Called with the previously selected index, -1 if none, and the newly clicked one.
         */
        void onSeatSelected(int lastSelectedPos,int currentSelectedPos);
    }

    public void setOnItemClickListeners(SeatSelectListener listener){
        this.seatSelectListener=listener;
    }
}
