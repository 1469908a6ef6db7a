/*
 * Sends three order requests (create an order, list recharge goods, page the recharge history) and
 * turns each server reply into ResultCallback events. Each method reads what it needs from
 * AppConfig or AppPrefs, builds an OrderApi from a new Retrofit client, runs the request on the io
 * scheduler and observes it on the Android main thread, so every listener call happens on the main
 * thread. A pre-subscribe hook reports a missing network through onNotAvailable. onNext sorts
 * replies by their code, and transport or parsing failures reach onError.
 */
package com.caldatia.funny.caldatia.module.payment;

import kotlin.jvm.internal.Intrinsics;

import com.caldatia.funny.caldatia.MyApp;
import com.caldatia.funny.caldatia.account.AppConfig;
import com.caldatia.funny.caldatia.module.order.api.OrderApi;
import com.caldatia.funny.caldatia.module.order.model.OrderInfo;
import com.caldatia.funny.caldatia.module.order.model.OrderRecord;
import com.caldatia.funny.caldatia.module.order.model.RechargeGoods;
import com.caldatia.funny.caldatia.net.ApiResponse;
import com.caldatia.funny.caldatia.net.ResultCallback;
import com.caldatia.funny.caldatia.net.RetrofitClient;
import com.caldatia.funny.caldatia.util.AppPrefs;
import com.caldatia.funny.caldatia.util.NetworkUtil;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * Stateless singleton. Each fetch builds a fresh Retrofit client and reports through the given
 * ResultCallback. onFinish always runs before onSuccess, onEmpty, onFailure or onError, so callers
 * can clear a loading state in one place.
 */
public final class OrderRepository {
  /**
   * Assigned once in the static block; the private constructor keeps other code from creating a
   * second instance.
   */
  public static final OrderRepository INSTANCE;

  /**
   * goodsId and payType are sent as given, next to the constant 1. The user id, token and mac are
   * read from AppConfig on every call, so each order uses whatever is stored at that moment.
   */
  public final void createOrder(int goodsId, int payType, final ResultCallback<OrderInfo> listener) {
    Intrinsics.checkParameterIsNotNull(listener, "listener");
    int userId = AppConfig.INSTANCE.getUserId();
    String token = AppConfig.INSTANCE.getToken();
    String mac = AppConfig.INSTANCE.getMac();

    // the trailing mask and marker let the omitted parameter take its default value
    OrderApi.DefaultImpls.createOrder(RetrofitClient.INSTANCE.buildRetrofit().create(OrderApi.class), userId, 1, goodsId, payType, mac, token, null, 64, null)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .doOnSubscribe(new Consumer<Disposable>() {
            // This only reports the missing network. The request is not cancelled, so onError can
            // still follow onNotAvailable.
            @Override
            public void accept(Disposable disposable) {
                if (!NetworkUtil.Companion.isNetworkAvailable())
                {
                    listener.onNotAvailable();
                }
            }

        })
        .subscribe(new Observer<ApiResponse<OrderInfo>>() {
            @Override
            public void onNext(ApiResponse<OrderInfo> response) {
                // This throws if the reply object itself is null; the string is only the name used
                // in that exception's message.
                Intrinsics.checkParameterIsNotNull(response, "requestBody");
                listener.onFinish();
                // 1000 carries data and goes to onSuccess. 1001 means no results and calls onEmpty
                // without data. Any other code goes to onFailure with the server's message.
                if (response.getCode() == 1000) {
                    OrderInfo data = response.getData();
                    // A 1000 reply without data throws through throwNpe, so onSuccess is never
                    // handed null.
                    if (data == null) {
                        Intrinsics.throwNpe();
                    }
                    listener.onSuccess(data);
                }else if (response.getCode() == 1001) {
                    listener.onEmpty();

                }  else {
                    listener.onFailure(response.getMessage());
                }

            }

            // The Disposable is not stored, so nothing in this class disposes the request; it runs
            // until it completes or fails.
            @Override
            public void onSubscribe(Disposable d) {
                Intrinsics.checkParameterIsNotNull(d, "d");
            }

            @Override
            public void onError(Throwable e) {
                // A failed request also gets onFinish before onError, which keeps the loading
                // state cleared on every path.
                Intrinsics.checkParameterIsNotNull(e, "e");
                listener.onFinish();
                listener.onError(e);

            }

            // Nothing is left to report here: every outcome was already delivered from onNext or
            // onError.
            @Override
            public void onComplete() {
            }
        });

  }


  /**
   * Response handling is the same as in createOrder, with the goods list as the data.
   */
  public final void fetchGoods(final ResultCallback<List<RechargeGoods>> listener) {
    // The goods request sends only the country id from AppPrefs, with no user id, token or mac.
    Intrinsics.checkParameterIsNotNull(listener, "listener");
    AppPrefs.INSTANCE.getCountryId(MyApp.Companion.getContext());
    // the trailing mask and marker let the omitted parameter take its default value
    OrderApi.DefaultImpls.selAllGoods(RetrofitClient.INSTANCE.buildRetrofit().create(OrderApi.class), AppPrefs.INSTANCE.getCountryId(MyApp.Companion.getContext()), null, 2, null)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public void accept(Disposable disposable) {
                if (!NetworkUtil.Companion.isNetworkAvailable())
                {
                    listener.onNotAvailable();
                }
            }

        })
        .subscribe(new Observer<ApiResponse<List<RechargeGoods>>>() {
            @Override
            public void onNext(ApiResponse<List<RechargeGoods>> response) {
                Intrinsics.checkParameterIsNotNull(response, "requestBody");
                listener.onFinish();
                // A 1000 reply holding an empty list still goes to onSuccess; only code 1001
                // triggers onEmpty.
                if (response.getCode() == 1000) {
                    List<RechargeGoods> data = response.getData();
                    if (data == null) {
                        Intrinsics.throwNpe();
                    }
                    listener.onSuccess(data);
                }else if (response.getCode() == 1001) {
                    listener.onEmpty();

                }  else {
                    listener.onFailure(response.getMessage());
                }

            }

            @Override
            public void onSubscribe(Disposable d) {
                Intrinsics.checkParameterIsNotNull(d, "d");
            }

            @Override
            public void onError(Throwable e) {
                Intrinsics.checkParameterIsNotNull(e, "e");
                listener.onFinish();
                listener.onError(e);

            }

            @Override
            public void onComplete() {
            }
        });
  }

  /**
   * Response handling is the same as in createOrder, for the current user id. page and pageSize
   * are passed through unchanged.
   */
  public final void getRechargeHistory(int page, int pageSize, final ResultCallback<List<OrderRecord>> listener) {
    // Only the user id and the two paging values are sent. Unlike createOrder, no token or mac
    // goes with this request.
    Intrinsics.checkParameterIsNotNull(listener, "listener");
    int userId = AppConfig.INSTANCE.getUserId();
    // the trailing mask and marker let the omitted parameter take its default value
    OrderApi.DefaultImpls.payHistory(RetrofitClient.INSTANCE.buildRetrofit().create(OrderApi.class), userId, page, pageSize, null, 8, null)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public void accept(Disposable disposable) {
                if (!NetworkUtil.Companion.isNetworkAvailable())
                {
                    listener.onNotAvailable();
                }
            }

        })
        .subscribe(new Observer<ApiResponse<List<OrderRecord>>>() {
            @Override
            public void onNext(ApiResponse<List<OrderRecord>> response) {
                Intrinsics.checkParameterIsNotNull(response, "requestBody");
                // The same order holds here: onFinish first, then exactly one of onSuccess,
                // onEmpty or onFailure.
                listener.onFinish();
                if (response.getCode() == 1000) {
                    List<OrderRecord> data = response.getData();
                    if (data == null) {
                        Intrinsics.throwNpe();
                    }
                    listener.onSuccess(data);
                }else if (response.getCode() == 1001) {
                    listener.onEmpty();

                }  else {
                    listener.onFailure(response.getMessage());
                }

            }

            @Override
            public void onSubscribe(Disposable d) {
                Intrinsics.checkParameterIsNotNull(d, "d");
            }

            @Override
            public void onError(Throwable e) {
                Intrinsics.checkParameterIsNotNull(e, "e");
                // Network and parsing errors end the history request the same way as the other two
                // requests.
                listener.onFinish();
                listener.onError(e);

            }

            @Override
            public void onComplete() {
            }
        });
  }

  private OrderRepository() {
  }

  static {
    // The instance is created when the class is initialised, before any method can run.
    INSTANCE = new OrderRepository();
  }
}
