/*
 * Holds one BaseResp response in a public, mutable field.
 */
package app.models;

import com.tencent.mm.opensdk.modelbase.BaseResp;

public class BaseRespHolder {
    public BaseResp response;

    public BaseRespHolder(BaseResp resp) {
        this.response = resp;
    }
}
