/*
 * Loads visit templates from visitTempList.mo, either page by page or by keyword, and keeps one
 * list that grows across replies. loadTemps and searchTemps set the searching flag before each
 * request. postEvent sends each TempListEvent to handleTempList, which restarts or extends the
 * stored list and advances pageNum. It then swaps the event's data for the whole list before
 * BasePresenter passes the event on.
 */
package com.valdeza.counselor.ui.presenter;

import com.valdeza.counselor.event.BaseEvent;
import com.valdeza.counselor.event.TempListEvent;
import com.valdeza.counselor.model.entity.followup.Temp;
import com.valdeza.counselor.model.param.TempListRequest;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

public class TempListPresenter extends BasePresenter {

    /**
     * Every TempListEvent is pointed at this one list, so receivers all get the same growing
     * object.
     */
    private List<Temp> temps;
    private int pageNum = 1;    //下一次请求的页数
    private boolean searching;    //收到结果时是否替换已有列表

    public TempListPresenter() {
        super();
        temps = new ArrayList<>();
    }

    /**
     * 获取模板
     *
     * @param end 为true时从第一页重新加载
     */
    public void loadTemps(boolean end, long diseaseId) {

        searching = end;
        TempListRequest params = new TempListRequest();
        params.drId = diseaseId;
        // When end is true the page sent is 1, but pageNum itself is reset only when the reply
        // reaches handleTempList.
        params.pageNum = pageNum;
        if(end){
            params.pageNum = 1;
        }
        if (diseaseId != 0) {
            //指定了diseaseId时不分页
            params.pageSize = Integer.MAX_VALUE;
        }
        Subscription subscription = getApi().request("visitTempList.mo", params, TempListEvent.class, this);
        subscriptions.add(subscription);
    }

    /**
     * 模板搜索
     */
    public void searchTemps(String key) {
        searching = true;
        TempListRequest params = new TempListRequest();
        params.key = key;
        params.pageNum = 1;
        params.pageSize = Integer.MAX_VALUE;
        Subscription subscription = getApi().request("visitTempList.mo", params, TempListEvent.class, this);
        subscriptions.add(subscription);
    }

    @Override
    public void postEvent(BaseEvent event) {

        if(event instanceof TempListEvent){
            handleTempList((TempListEvent) event);
        }
        super.postEvent(event);
    }

    private void handleTempList(TempListEvent event) {

        final List<Temp> items = event.dataList;
        // A restart or search clears the list and sets pageNum to 1; the increment below then
        // makes it 2, ready to request the next page.
        if (searching) {
            temps.clear();
            pageNum = 1;
        }
        pageNum++;
        if (items != null && items.size() > 0) {
            temps.addAll(items);
            // A full page of 10 items means more may follow: 7 items set end to true, while 10 set
            // it to false. A null or empty reply leaves end unchanged.
            event.end = !(items.size() == 10);
        }
        event.dataList = temps;
    }
}
