/*
 * Submits an order evaluation together with any chosen options, loads draw details and evaluation
 * details, and fetches the dictionaries that supply those options. The chosen options are indexes
 * into dictList, so the dictionary whose event has tabId 1020101 must reach postEvent before
 * submitEvaluation runs; without it no draw list is built. Dictionary events are posted as sticky
 * EventBus events instead of going through super.postEvent.
 */
package com.valdeza.counselor.ui.presenter;

import com.valdeza.counselor.event.BaseEvent;
import com.valdeza.counselor.event.DictListEvent;
import com.valdeza.counselor.event.DrawEvent;
import com.valdeza.counselor.event.DrawListEvent;
import com.valdeza.counselor.event.EvaDetailEvent;
import com.valdeza.counselor.event.EvaEvent;
import com.valdeza.counselor.model.entity.Dict;
import com.valdeza.counselor.model.entity.order.Draw;
import com.valdeza.counselor.model.entity.order.Eva;
import com.valdeza.counselor.model.param.BuildDrawRequest;
import com.valdeza.counselor.model.param.BusiRequest;
import com.valdeza.counselor.model.param.DictListRequest;
import com.valdeza.counselor.model.param.EvaDetailRequest;
import com.valdeza.counselor.model.param.EvaRequest;
import com.valdeza.counselor.util.RxActions;
import com.valdeza.counselor.data.session.SessionManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

public class OrderEvaPresenter extends BasePresenter {

    /**
     * Filled in postEvent from the dictionary whose tabId is 1020101; null until that response
     * arrives.
     */
    private List<Dict> dictList;

    public void submitEvaluation(long busiId, long orgId, long userTo, String content, List<Eva> evaluations, Set<Integer> selectedOptions) {
        EvaRequest evaRequest = new EvaRequest(1000106105L);
        evaRequest.busiId = busiId;
        evaRequest.orgId = orgId;
        evaRequest.userTo = userTo;
        evaRequest.comment = content;
        evaRequest.evaDetList = evaluations;
        BuildDrawRequest buildDrawRequest = null;
        // The draw list is built only when options were chosen and dictList holds at least as many
        // entries as there are selected indexes. Otherwise buildDrawRequest stays null and is
        // still passed to the busiDraw.mo observable.
        if (selectedOptions.size() > 0 && dictList != null && dictList.size() >= selectedOptions.size()) {
            List<Draw> drawList = new ArrayList<>();
            for (int index : selectedOptions) {
                // Each selected value is used directly as an index into dictList.
                Dict dict = dictList.get(index);
                Draw draw = new Draw(userTo, dict.dictId, busiId, 1000103102L, 1000106L);
                drawList.add(draw);
            }
            buildDrawRequest = new BuildDrawRequest();
            buildDrawRequest.drawList = drawList;
        }
        Observable<EvaEvent> eventObservable = getApi().createObservable("busiEva.mo", evaRequest, EvaEvent.class, false);
        Observable<DrawEvent> drawObservable = getApi().createObservable("busiDraw.mo", buildDrawRequest, DrawEvent.class, false);
        // zip waits for both calls and emits one EvaEvent carrying the drawId from the draw
        // response. The calls run on the io scheduler, the result is delivered on the Android main
        // thread, and an error from either call is reported as an EvaEvent.
        Observable.zip(drawObservable, eventObservable, new Func2<DrawEvent, EvaEvent, EvaEvent>() {
            @Override
            public EvaEvent call(DrawEvent event, EvaEvent event1) {
                event1.drawId = event.drawId;
                return event1;
            }
        }).subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(RxActions.createEventAction(this), RxActions.createErrorActionWithType(this, EvaEvent.class));
    }

    public void loadDrawDetails(long busiId) {
        BusiRequest busiRequest = new BusiRequest(busiId);
        Subscription subscription = getApi().request("drawDetList.mo", busiRequest, DrawListEvent.class, this);
        subscriptions.add(subscription);
    }

    public void loadDictionaries() {
        SessionManager sessionManager = new SessionManager();
        Observable<DictListEvent> dictEvent;
        DictListRequest dictListRequest = new DictListRequest();
        dictListRequest.upId = 1020101l;
        dictEvent = getApi().createObservable("dictList.mo", dictListRequest, DictListEvent.class, false);
        // The same session manager fetches both dictionaries; the third argument is upId here and
        // dictType in the second call.
        sessionManager.fetchDictList(dictEvent, this, dictListRequest.upId);

        DictListRequest dictListRequest2 = new DictListRequest();
        dictListRequest2.dictType = 2002;
        Observable<DictListEvent> dictEvent2 = getApi().createObservable("dictList.mo", dictListRequest2, DictListEvent.class, false);
        sessionManager.fetchDictList(dictEvent2, this, dictListRequest2.dictType);
    }

    public void loadEvaDetail(long evaId) {
        EvaDetailRequest detailRequest = new EvaDetailRequest(evaId);
        Subscription subscription = getApi().request("evaInfoGet.mo", detailRequest, EvaDetailEvent.class, this);
        subscriptions.add(subscription);
    }

    @Override
    public void postEvent(BaseEvent event) {
        if (event instanceof DictListEvent) {
            // Only the dictionary with tabId 1020101 is cached, but every dictionary event is
            // posted sticky, so a screen that subscribes later still receives it.
            if (event.tabId == 1020101l) {
                dictList = ((DictListEvent) event).dictList;
            }
            EventBus.getDefault().postSticky(event);
        } else {
            // All other events follow the base dispatch.
            super.postEvent(event);
        }
    }

}
