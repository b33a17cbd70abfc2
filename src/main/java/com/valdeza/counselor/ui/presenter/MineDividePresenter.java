/*
 * Loads the user's split-payment records page by page and keeps them in one growing list.
 * loadDivideList sends the current page, or page 1 on a refresh. postEvent then merges each
 * DivideEvent into the list, advances pageNum and hands the whole list on in the event.
 */
package com.valdeza.counselor.ui.presenter;

import com.valdeza.counselor.event.BaseEvent;
import com.valdeza.counselor.event.DivideEvent;
import com.valdeza.counselor.model.entity.order.Divide;
import com.valdeza.counselor.model.param.PageRequest;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

/**
 *功能:我的分账presenter<br>
 */
public class MineDividePresenter extends BasePresenter {

    boolean refresh = true;
    public int pageNum = 1;
    private List<Divide> divideList = new ArrayList<>();

    /**
     * 分账列表<br>
     *
     */
    public void loadDivideList(boolean refresh) {
        this.refresh = refresh;
        PageRequest req = new PageRequest();
        req.pageNum = pageNum;
        // A refresh asks for page 1, but pageNum itself is reset only when the reply is handled.
        if (refresh) {
            req.pageNum = 1;
        }
        Subscription sub = getApi().request("userPayDealList.mo", req, DivideEvent.class, this);
        subscriptions.add(sub);
    }

    @Override
    public void postEvent(BaseEvent event) {
        if (event instanceof DivideEvent){
            handleDivideList((DivideEvent)event);
        }
        super.postEvent(event);
    }

    /**
     * 分账列表分页显示
     */
    private void handleDivideList(DivideEvent event) {
        List<Divide> divideList1 = event.dataList;
        if (refresh) {
            divideList.clear();
            pageNum = 1;
        }
        pageNum++;

        if (divideList1 != null && divideList1.size() > 0)
        {
            divideList.addAll(divideList1);
        }
        // The end of the list is found by comparing the number of records held with totalUser from
        // the reply. For example, 20 held of 25 gives false and 25 of 25 gives true.
        event.end = divideList.size() == event.totalUser ? true : false;
        event.dataList = divideList;

    }
}
