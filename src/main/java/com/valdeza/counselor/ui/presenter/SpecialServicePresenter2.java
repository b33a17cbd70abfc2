/*
 * Loads, edits and saves a special service offering and its content items. Requests go through
 * getApi().request with an endpoint name and reply event class, and each subscription is stored in
 * the inherited subscriptions collection. Both updateServiceStatus and saveService write a
 * contrlType code into the SpecialService they are given and send that same object to
 * servInfoContrl.mo, so the code decides the operation. postEvent keeps the dictionary list from a
 * DictListEvent in dicts, which getDicts returns, and then passes every event to the base class.
 */
package com.valdeza.counselor.ui.presenter;

import com.valdeza.counselor.event.BaseEvent;
import com.valdeza.counselor.event.DictListEvent;
import com.valdeza.counselor.event.ServInfoEvent;
import com.valdeza.counselor.event.ServiceAddUpdateEvent;
import com.valdeza.counselor.model.entity.Dict;
import com.valdeza.counselor.model.entity.PackContentItem;
import com.valdeza.counselor.model.entity.org.SpecialService;
import com.valdeza.counselor.model.param.DictListRequest;
import com.valdeza.counselor.model.param.ServIdRequest;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

public class SpecialServicePresenter2 extends BasePresenter {

    /**
     * Null until a DictListEvent arrives; each later DictListEvent replaces it.
     */
    List<Dict> dicts;

    public void loadServInfo(long servId) {
        ServIdRequest servInfoReq = new ServIdRequest();
        servInfoReq.servId = servId;
        Subscription servInfoSub = getApi().request("servInfoGet.mo", servInfoReq, ServInfoEvent.class, this);
        subscriptions.add(servInfoSub);
    }

    //控制服务的状态
    public void updateServiceStatus(SpecialService service) {
        //设置控制服务的状态值
        if (service.status == 1L) {
            // A status of 1 gives contrlType 0 and any other status gives 3, and the caller's
            // object is changed in place before it is sent.
            service.contrlType = 0;
        } else {
            service.contrlType = 3;
        }
        Subscription sub = getApi().request("servInfoContrl.mo", service, ServiceAddUpdateEvent.class, this);
        subscriptions.add(sub);
    }

    public List<Dict> getDicts() {
        return dicts;
    }

    public void loadServiceDicts() {
        DictListRequest req = new DictListRequest();
        // The same request class with a different dictType picks which dictionary entries come
        // back.
        req.dictType = 1024L; //服务包里包含的类型
        Subscription sub = getApi().request("dictList.mo", req, DictListEvent.class, this);
        subscriptions.add(sub);
    }

    @Override
    public void postEvent(BaseEvent event) {
        if (event instanceof DictListEvent) {
            DictListEvent dictListEvent = (DictListEvent) event;
            dicts = dictListEvent.dictList;
        }
        super.postEvent(event);
    }

    //更新服务条目中的服务项，新增时返回新项的位置
    public int updateContentItem(PackContentItem item, List<PackContentItem> items, int updateIndex) {
        // Stays -1 unless a new item is appended, so -1 also marks an edit, a null item or an
        // ignored index.
        int addIndex = -1;

        if( item == null ) {
            return addIndex;
        }

        // An updateIndex of -1 appends the item; for example, appending to a 3-element list
        // returns 3.
        if (updateIndex == -1) {
            if (items == null) {
                items = new ArrayList<>();
            }
            items.add(item);
            addIndex = items.size() - 1;
        } else {
            // An index at or past the end is ignored; the four fields are copied into the existing
            // element so its other fields and its identity stay as they are.
            if (items != null && items.size() > updateIndex) {
                PackContentItem oldItem = items.get(updateIndex);
                oldItem.servItemName = item.servItemName;
                oldItem.servItemContend = item.servItemContend;
                oldItem.servItemNum = item.servItemNum;
                oldItem.servItemPrice = item.servItemPrice;
            }
        }

        return addIndex;
    }

    //添加和修改对应的服务
    public void saveService(SpecialService service) {
        //1：添加 2：更新
        if( service.servId == 0 ) {
            // A servId of 0 marks a service not yet saved, so contrlType 1 is sent; any other id
            // sends 2, and the object is changed in place.
            service.contrlType = 1;
        } else {
            service.contrlType = 2;
        }
        Subscription sub = getApi().request("servInfoContrl.mo",service, ServiceAddUpdateEvent.class,this);
        subscriptions.add(sub);
    }

}
