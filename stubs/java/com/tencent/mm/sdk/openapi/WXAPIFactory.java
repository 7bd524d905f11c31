package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

import java.util.ArrayList;
import java.util.List;

/**
 * Plain stand-in of the WeChat SDK's WXAPIFactory for this build. There is no WeChat app: a
 * complete pay request is taken (sendReq answers true) but comes back unpaid, as if the user
 * cancelled (errCode ERR_USER_CANCEL); the answer goes to the handler given to handleIntent, on
 * the main thread. Other requests are refused. Only a test's own call of setNextPayPaid makes the
 * next pay come back paid; the app never calls it.
 */
public final class WXAPIFactory {

    private static boolean nextPayPaid;

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        // Each call gives a new api with its own queue, so answers reach only handleIntent on the
        // sending instance; WeChat's come by intent to any instance.
        return new LocalApi();
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new LocalApi();
    }

    /** For tests only: the next pay request comes back paid (errCode 0). */
    public static void setNextPayPaid(boolean paid) {
        nextPayPaid = paid;
    }

    private static class LocalApi implements IWXAPI {

        private final List<BaseResp> pending = new ArrayList<BaseResp>();
        private IWXAPIEventHandler handler;

        @Override
        public boolean registerApp(String appId) {
            return appId != null && appId.length() > 0;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            if (!(req instanceof PayReq) || !req.checkArgs()) {
                return false;
            }
            PayResp resp = new PayResp();
            resp.prepayId = ((PayReq) req).prepayId;
            resp.extData = ((PayReq) req).extData;
            resp.transaction = req.transaction;
            resp.errCode = nextPayPaid ? BaseResp.ErrCode.ERR_OK : BaseResp.ErrCode.ERR_USER_CANCEL;
            nextPayPaid = false;
            pending.add(resp);
            if (handler != null) {
                deliver();
            }
            return true;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            this.handler = handler;
            if (pending.isEmpty() || handler == null) {
                return false;
            }
            deliver();
            return true;
        }

        private void deliver() {
            final IWXAPIEventHandler h = handler;
            final List<BaseResp> answers = new ArrayList<BaseResp>(pending);
            pending.clear();
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    for (BaseResp resp : answers) {
                        h.onResp(resp);
                    }
                }
            });
        }
    }
}
