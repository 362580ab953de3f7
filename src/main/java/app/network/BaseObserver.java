/*
 * Base RxJava observer for network calls. Each emitted value goes to onSuccess, each failure is
 * mapped by type to a toast, to onServerError or to an empty success, and onFinish runs after
 * either path. Subclasses must implement onSuccess and may override the toast, server-error and
 * finish hooks.
 */
package app.network;

import android.widget.Toast;

import com.google.gson.JsonParseException;
import com.google.protobuf.InvalidProtocolBufferException;
import com.fenvonix.bus.R;

import errors.EmptyDataException;
import errors.ServerException;
import app.util.AppLog;
import app.util.ToastUtils;

import java.io.InterruptedIOException;
import java.net.ConnectException;
import java.net.UnknownHostException;
import java.text.ParseException;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.json.JSONException;

import retrofit2.HttpException;

public abstract class BaseObserver<T> implements Observer<T> {

    // 订阅回调
    @Override
    public void onSubscribe(Disposable d) {

    }

    // 数据回调
    @Override
    public void onNext(T response) {
        // onFinish follows every item, so a stream with several items calls it several times;
        // onComplete does not call it.
        onSuccess(response);
        onFinish();
    }

    // 错误回调
    @Override
    public void onError(Throwable e) {
        AppLog.print(e.getMessage());
        // Order matters: HttpException is tested before the connection, timeout and parse types,
        // so it wins if a type matches more than one branch.
        if (e instanceof HttpException) {
            showErrorToast(ErrorType.BAD_NETWORK);
        } else if (e instanceof ConnectException || e instanceof UnknownHostException) {
            showErrorToast(ErrorType.CONNECT_ERROR);
        } else if (e instanceof InterruptedIOException) {
            showErrorToast(ErrorType.CONNECT_TIMEOUT);
        } else if (e instanceof InvalidProtocolBufferException || e instanceof ParseException || e instanceof JSONException || e instanceof JsonParseException) {
            showErrorToast(ErrorType.PARSE_ERROR);
        } else if (e instanceof ServerException) {   // 服务器异常
            // Server errors bypass the toast switch; code and message go to onServerError, whose
            // default only shows msg.
            ServerException serverException = (ServerException) e;
            onServerError(serverException.getCode(), serverException.getMsg());
        } else if (e instanceof EmptyDataException) {
            // Empty data counts as success with null, so every onSuccess must accept null, and no
            // toast is shown.
            onSuccess(null);
        } else {
            // showErrorToast has no case for UNKNOWN_ERROR, so by default unknown failures show
            // nothing.
            showErrorToast(ErrorType.UNKNOWN_ERROR);
        }

        // Runs after every branch, including the empty-data success above.
        onFinish();
    }

    /**
     * 请求错误的通用处理,根据业务需求选择性重写
     */
    public void showErrorToast(ErrorType type) {
        // Only four of the five types have a case.
        switch (type) {
            case PARSE_ERROR:
                ToastUtils.showResource(R.string.parse_error, Toast.LENGTH_SHORT);
                break;
            case BAD_NETWORK:
                ToastUtils.showResource(R.string.bad_network, Toast.LENGTH_SHORT);
                break;
            case CONNECT_ERROR:
                ToastUtils.showResource(R.string.connect_error, Toast.LENGTH_SHORT);
                break;
            case CONNECT_TIMEOUT:
                ToastUtils.showResource(R.string.connect_timeout, Toast.LENGTH_SHORT);
                break;
        }
    }

    /**
     * @param code  错误码
     * @param msg   错误信息
     */
    public void onServerError(int code, String msg) {
        ToastUtils.showShort(msg);
    }

    @Override
    public void onComplete() {

    }

    /**
     * 结果判断
     * @param t
     */
    public abstract void onSuccess(T t);

    /**
     * 请求结束操作 无论成功失败都会调用
     */
    public void onFinish(){

    }

    /**
     * Selects which message showErrorToast shows.
     */
    public enum ErrorType {
        PARSE_ERROR,
        BAD_NETWORK,
        CONNECT_ERROR,
        CONNECT_TIMEOUT,
        UNKNOWN_ERROR
    }
}
