/*
 * Steps a payment backend must implement. Each method returning Object with a trailing
 * Continuation is a Kotlin suspend function seen from Java: it returns either the result or a
 * suspension marker, then resumes through the continuation. The steps turn a list of strings into
 * a list of booleans, post-process server tier lists in V2 and V4 shapes, query Google store
 * products, verify an order and handle a product during payment.
 */
package com.pay.paymentcore;

import androidx.appcompat.app.AppCompatActivity;

import com.a4x.paymentcore.model.response.TierListResponseV4;
import com.a4x.paymentcore.track.PaymentTrack;
import com.ai.addx.model.OrderEntry;
import com.ai.addx.model.response.ProductDescReponse;
import com.ai.addx.model.response.TierListResponseV2;

import java.util.List;

import kotlin.Pair;
import kotlin.coroutines.Continuation;

/**
 * 支付处理器
 */
public interface PayProcessor {

    Object dealUnVerifyProduct(PayParams payParams, List<String> list, Continuation<? super List<Boolean>> continuation);

    Object dealServerProductList(PayParams payParams, Pair<? extends TierListResponseV2.DataBean, ? extends ProductDescReponse.ProductDesc> pair, Continuation<? super ApiResponse<Pair<TierListResponseV2.DataBean, ProductDescReponse.ProductDesc>>> continuation);

    Object dealV4ServerProductList(PayParams payParams, TierListResponseV4.DataBean dataBean, Continuation<? super ApiResponse<TierListResponseV4.DataBean>> continuation);

    Object dealSim4gV4ServerProductList(PayParams payParams, TierListResponseV4.DataBean dataBean, Continuation<? super ApiResponse<TierListResponseV4.DataBean>> continuation);

    /**
     * Not suspending: the outcome goes to the callback, with source being one of the
     * PaymentTrack.TrackSource values.
     */
    void dealPayResultAndCallback(AppCompatActivity activity, PayParams payParams, @PaymentTrack.TrackSource int source, ResultCallback<Integer> callback, PayProduct purchase, PayResult dataBool);

    Object queryGoogleProduct(PayParams payParams, PayProduct payProduct, Continuation<? super ApiResponse<GoogleProduct>> continuation);

    Object queryGoogleProductList(PayParams payParams, List<PayProduct> list, Continuation<? super ApiResponse<List<GoogleProduct>>> continuation);

    /**
     * origin is typed Object, so each implementation decides what raw purchase data it expects.
     */
    Object verifyOrder(OrderEntry orderInfo, PayParams payParams, PayProduct product, Object origin, Continuation<? super ApiResponse<Integer>> continuation);

    Object dealPayProcessProduct(PayProduct payProduct, ResultCallback<Integer> resultCallback, Continuation<? super Boolean> continuation);
}
