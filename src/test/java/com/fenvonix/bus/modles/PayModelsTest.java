package com.fenvonix.bus.modles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.gson.Gson;

import org.junit.Test;

public class PayModelsTest {

    @Test
    public void wechatPrepayParametersParseUnderTheirServerNames() {
        String json = "{\"success\":true,\"msg\":\"\",\"result\":{\"orderId\":\"7\",\"orderNumber\":\"N7\","
                + "\"prepayid\":\"wx1\",\"appid\":\"a\",\"partnerid\":\"p\",\"package\":\"Sign=WXPay\","
                + "\"noncestr\":\"n\",\"timestamp\":\"1\",\"paySign\":\"s\"}}";
        WxPayResultModel model = new Gson().fromJson(json, WxPayResultModel.class);
        assertEquals("Sign=WXPay", model.getResult().getPackageX());
        assertEquals("N7", model.getResult().getOrderNumber());

        PayResultModel shuttle = new Gson().fromJson("{\"orderId\":\"9\",\"prepayid\":null,\"package\":\"Sign=WXPay\"}",
                PayResultModel.class);
        assertNull(shuttle.getPrepayid());
        assertEquals("Sign=WXPay", shuttle.getPackageX());
    }
}
