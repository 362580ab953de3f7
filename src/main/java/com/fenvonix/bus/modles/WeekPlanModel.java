/*
 * ModelBase response holding week, month and day ticket availability, a current month string,
 * purchase constraints and a list of DayPlan entries. The ticket, info, constraint and plan
 * classes are inner rather than static, so each instance is tied to an enclosing WeekPlanModel.
 */
package com.fenvonix.bus.modles;

import android.text.TextUtils;

import com.fenvonix.bus.modles.base.ModelBase;

import java.io.Serializable;
import java.util.ArrayList;

public class WeekPlanModel extends ModelBase {
    public WeekTicket weekTicket;
    public MonthTicket monthTicket;
    public DayTicket dayTicket;
    public String nowMonth;
    public Constraint constraint;
    public ArrayList<DayPlan> data;

    /**
     * WeekTicket, MonthTicket and DayTicket share the same two fields but are separate types.
     */
    public class WeekTicket implements Serializable {
        public String canBuy;
        public Info info;
    }

    public class MonthTicket implements Serializable {
        public String canBuy;
        public Info info;
    }

    public class DayTicket implements Serializable {
        public String canBuy;
        public Info info;
    }

    public class Info implements Serializable {
        public String type;

        /**
         * 剩余次数
         */
        public String ticketCount;
        public String coupon_count;
        public String discounts;
    }

    public class Constraint implements Serializable {
        /**
         * The times are ints that read 0 when absent, and isOpen defaults to false.
         */
        public int startTime;
        public int endTime;
        public boolean isOpen;
        public String weekKeyMsg;
        public String oneKeyMsg;
    }

    public class DayPlan implements Serializable {
        public String service_d;
        public String service_month;
        public String service_date;

        /**
         * 是否启用
         */
        public String isEnable;
        public String wday;
        public String price;
        public String discounts;
        public String presentPrice;

        public String id;
        public String moreTicket;

        public String getPresentPrice() {
            // TextUtils.isEmpty treats both null and "" as empty, so either yields "0.00", while
            // "12.50" comes back unchanged.
            return !TextUtils.isEmpty(presentPrice) ? presentPrice : "0.00";
        }


    }
}
