/*
 * Supplies ViewPager pages for a banner carousel, one page per BannerModel.DataBean image. The
 * constructor copies the caller's list and pads it with the last banner at the front and the first
 * banner at the end, so banners A, B, C become C, A, B, C, A. instantiateItem inflates a page for
 * a position, loads its image through a SimpleDraweeView and adds it to the container. destroyItem
 * removes that same view, which isViewFromObject matches by identity.
 */
package adapters;

import android.content.Context;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fenvonix.bus.R;
import com.fenvonix.bus.modles.BannerModel;
import com.fenvonix.bus.web.WebActivity;

import java.util.ArrayList;
import java.util.List;

import com.bumptech.glide.request.RequestOptions;
import app.util.AppConstants;

public class BannerPagerAdapter extends PagerAdapter {
    private LayoutInflater inflater;
    private List<BannerModel.DataBean> banners = new ArrayList<>();
    private final RequestOptions options;
    private int refreshCount = 0;
    private final Context context;
    /**
     * The list must hold at least one banner, because its first and last entries are read; an
     * empty list throws IndexOutOfBoundsException.
     */
    public BannerPagerAdapter(Context context, List<BannerModel.DataBean> banners) {
        this.context = context;
        this.banners.clear();
        this.banners.addAll(banners);
        this.inflater = LayoutInflater.from(context);
        // 轮播
        this.options = RequestOptions.skipMemoryCacheOf(true);
        // 首尾各补一页
        BannerModel.DataBean first = banners.get(0);
        BannerModel.DataBean last = banners.get(banners.size() - 1);
        // first and last are read from the caller's list, so inserting at the front here does not
        // change which banner is appended next.
        this.banners.add(0, last);
        this.banners.add(first);
    }

    public void clear() {
        if (banners != null) {
            banners.clear();
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemPosition(Object object) {
        // While refreshCount is positive, each call uses up one count and reports the page as
        // gone, so the pager rebuilds it; otherwise the default result applies.
        if(refreshCount > 0) {
            refreshCount --;
            return POSITION_NONE;
        }
        return super.getItemPosition(object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_banner_layout, container, false);
        SimpleDraweeView simpleDraweeView = (SimpleDraweeView) view.findViewById(R.id.item_banner_view);
        String imageUrl = banners.get(position).bannerImgUrl;
        // A URL containing "res" is loaded as given and gets no click handler. Any other URL is a
        // relative path added to the server's base address, and tapping it opens its link.
        if(imageUrl.contains("res")){
            simpleDraweeView.setImageURI(Uri.parse(banners.get(position).bannerImgUrl));
        }else {
            simpleDraweeView.setImageURI(Uri.parse(AppConstants.getBaseUrl("https://www.shuttle-service.example/app/")+banners.get(position).bannerImgUrl));
            simpleDraweeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When tapped, the listener reads the banner at the captured position and
                    // opens the web page only if the link is non-null and non-empty.
                    if(banners.get(position).bannerLinkUrl!=null&&!banners.get(position).bannerLinkUrl.equals(""))
                        WebActivity.launch(context,banners.get(position).bannerLinkUrl, banners.get(position).title);
                }
            });
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // The count includes both padding pages, so three banners give five pages; after clear it
        // is zero.
        return banners.size()==0?0:banners.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }
}
