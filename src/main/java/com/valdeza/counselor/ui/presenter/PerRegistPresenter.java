/*
 * Sends, lists, shows and accepts or rejects pre-registrations. Most methods make one request
 * through getApi().request and keep the Subscription. submitPerRegist builds a chain instead: it
 * adds the pre-registration, uses the returned perId to send an evaluation and a portrait request
 * at the same time, and reduces both answers to a single PreRegistAddEvent. That chain runs on the
 * io scheduler and delivers its result on the Android main thread through the RxActions event and
 * error actions.
 */
package com.valdeza.counselor.ui.presenter;

import com.valdeza.counselor.ISATApplication;
import com.valdeza.counselor.event.DrawEvent;
import com.valdeza.counselor.event.EvaEvent;
import com.valdeza.counselor.event.PreRegistAddEvent;
import com.valdeza.counselor.event.PreRegistDetailEvent;
import com.valdeza.counselor.event.PreRegistListEvent;
import com.valdeza.counselor.event.PreRegistOpEvent;
import com.valdeza.counselor.model.entity.Dict;
import com.valdeza.counselor.model.entity.order.Draw;
import com.valdeza.counselor.model.entity.order.Eva;
import com.valdeza.counselor.model.param.BuildDrawRequest;
import com.valdeza.counselor.model.param.EvaRequest;
import com.valdeza.counselor.model.param.PreRegistAddRequest;
import com.valdeza.counselor.model.param.PreRegistDetailRequest;
import com.valdeza.counselor.model.param.PreRegistListRequest;
import com.valdeza.counselor.model.param.PreRegistOpRequest;
import com.valdeza.counselor.util.RxActions;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

public class PerRegistPresenter extends BasePresenter {


    public void submitPerRegist(final PreRegistAddRequest request, final long orgId
            , final List<Eva> evaList
            , final String desp, final List<Dict> dictList, final Set<Integer> dictNames) {
        // dictNames holds indexes into dictList. Each chosen index turns into one Draw entry for
        // the new pre-registration.
        Observable<PreRegistAddEvent> pre = getApi().createObservable("perRegistAdd.mo", request, PreRegistAddEvent.class, false);
        // flatMap runs only after the add request emits, because the evaluation and portrait
        // requests need the new record's perId and drId.
        pre.flatMap(new Func1<PreRegistAddEvent, Observable<PreRegistAddEvent>>() {


            @Override
            public Observable<PreRegistAddEvent> call(final PreRegistAddEvent perRegistAddEvent) {

                // The evaluation uses the new perId as busiId, the doctor from request.drId as the
                // target user, and desp as the comment.
                EvaRequest evaRequest = new EvaRequest(1000111101L);
                evaRequest.busiId = perRegistAddEvent.perRegistObj.perId;
                evaRequest.orgId = orgId;
                evaRequest.userTo = request.drId;
                evaRequest.comment = desp;
                evaRequest.evaDetList = evaList;


                // 构造画像请求数据
                BuildDrawRequest drawRequest = null;
                // Draw entries are built only when some indexes are selected and dictList has at
                // least that many entries. Otherwise drawRequest stays null and busiDraw.mo is
                // still called with it. For example, indexes {0, 2} with a dictList of size 3 give
                // two Draw entries, for the dictIds at positions 0 and 2.
                if (dictNames.size() > 0 && dictList != null && dictList.size() >= dictNames.size()) {
                    List<Draw> drawList = new ArrayList<>();

                    for (int index : dictNames) {
                        Dict dict = dictList.get(index);
                        drawList.add(new Draw(perRegistAddEvent.perRegistObj.drId, dict.dictId,
                                perRegistAddEvent.perRegistObj.perId,
                                1000111102L, 1000111L));
                    }

                    drawRequest = new BuildDrawRequest();
                    drawRequest.drawList = drawList;
                }

                Observable<DrawEvent> drawObservable = getApi().createObservable("busiDraw.mo", drawRequest, DrawEvent.class, false);
                Observable<EvaEvent> evaObservable = getApi().createObservable("busiEva.mo", evaRequest, EvaEvent.class, false);

                // zip waits until both the evaluation response and the portrait response have
                // arrived, then combines them.
                return Observable.zip(evaObservable, drawObservable, new Func2<EvaEvent, DrawEvent, PreRegistAddEvent>() {
                    @Override
                    public PreRegistAddEvent call(EvaEvent evaEvent, DrawEvent drawEvent) {
                        // Success needs rtnCode 1 from both responses. In that case the original
                        // add event is passed on. Otherwise a new event with rtnCode 0 and a fixed
                        // error message takes its place, and the add result is dropped.
                        if (evaEvent.rtnCode == 1 && drawEvent.rtnCode == 1) {

                            return perRegistAddEvent;
                        } else {
                            PreRegistAddEvent rtn = new PreRegistAddEvent();
                            rtn.rtnCode = 0;
                            rtn.rtnMsg = "提交评价或画像出现错误";
                            return rtn;
                        }
                    }
                });
            }
        }).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(RxActions.createEventAction(this), RxActions.createErrorActionWithType(this, PreRegistAddEvent.class));

    }

    public void loadPerRegistList(long status) {
        PreRegistListRequest request = new PreRegistListRequest();
        // The list is always requested for the logged-in user.
        request.userId = ISATApplication.getLoginUserId();
        request.status = status;
        Subscription subscription = getApi().request("perRegistList.mo", request, PreRegistListEvent.class, this);
        subscriptions.add(subscription);

    }

    public void loadPerRegistDetail(long perId) {
        PreRegistDetailRequest request = new PreRegistDetailRequest();
        request.perId = perId;
        Subscription subscription = getApi().request("perRegistGet.mo", request, PreRegistDetailEvent.class, this);
        subscriptions.add(subscription);
    }

    public void opPerRegist(long perId, long isAccept, String opReason) {
        PreRegistOpRequest request = new PreRegistOpRequest();
        request.perId = perId;
        request.desp = opReason;
        // isAccept is sent as the request's status, and opReason as its desp.
        request.status = isAccept;
        Subscription subscription = getApi().request("perRegistOp.mo", request, PreRegistOpEvent.class, this);
        subscriptions.add(subscription);
    }

}
