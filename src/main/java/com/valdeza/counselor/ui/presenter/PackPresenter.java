/*
 * Loads service packs and their items and reshapes them for display. Pack ids are extracted from
 * the loaded packs and joined into one request for the items, and groupItemsByPack then sorts the
 * returned items under their pack names. removePaidPacks filters a pack list in place, keeping
 * packs priced at zero or less.
 */
package com.valdeza.counselor.ui.presenter;

import com.valdeza.counselor.event.PackItemListEvent;
import com.valdeza.counselor.event.PackListEvent;
import com.valdeza.counselor.model.entity.sign.PackInfo;
import com.valdeza.counselor.model.entity.sign.PackItemInfo;
import com.valdeza.counselor.model.param.PackItemRequest;
import com.valdeza.counselor.model.param.PackListRequest;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import rx.Subscription;

public class PackPresenter extends BasePresenter {

    public void loadPackList(long servId, long servType) {
        PackListRequest packListRequest = new PackListRequest(servType, servId);
        Subscription subscription = getApi().request("packList.mo", packListRequest, PackListEvent.class, this);
        subscriptions.add(subscription);
    }

    /**
     * Ids keep the order of packInfos; packInfos must not be null.
     */
    public long[] extractPackIds(List<PackInfo> packInfos) {
        long[] packIds = new long[packInfos.size()];
        for (int i = 0; i < packInfos.size(); i++) {
            packIds[i] = packInfos.get(i).packId;
        }
       return packIds;
    }

    public void loadPackItems(long[] packIds) {
        // Builds "id1,id2,...": the trailing comma, if any, is cut below; an empty array
        // gives an empty string.
        StringBuilder packIdString = new StringBuilder();
        for (long packId : packIds) {
            packIdString.append(packId + ",");
        }
        PackItemRequest packItemRequest = new PackItemRequest(packIdString.substring(0, Math.max(0, packIdString.length() - 1)));
        Subscription subscription = getApi().request("packItemList.mo", packItemRequest, PackItemListEvent.class, this);
        subscriptions.add(subscription);
    }

    /**
     * 根据套餐对服务项目进行分组，能找到对应的项目名称放入一组，并把切割掉
     */
    public Map<String, List<PackItemInfo>> groupItemsByPack(List<PackItemInfo> packItems, List<PackInfo> packInfos) {
        // Returns null when either list is null or empty. Matched items are removed from
        // packItems, so afterwards it holds only items whose packId matches no pack. For example,
        // items with packIds 1, 2, 1 and packs 1 and 2 give the first pack's name mapped to the
        // first and third items and the second pack's name mapped to the second item, and
        // packItems ends up empty.
        if (packItems != null && packItems.size() > 0 && packInfos != null && packInfos.size() > 0) {
            Map<String, List<PackItemInfo>> groups = new LinkedHashMap<>();
            for (PackInfo packInfo : packInfos) {
                List<PackItemInfo> list = new ArrayList<>();
                // Groups are keyed by ptName in pack order; if two packs share a ptName, the later
                // pack's list replaces the earlier one in the map.
                groups.put(packInfo.ptName, list);
                Iterator<PackItemInfo> iterator = packItems.iterator();
                while (iterator.hasNext()) {
                    PackItemInfo orderItem = iterator.next();
                    if (orderItem.packId == packInfo.packId) {
                        list.add(orderItem);
                        iterator.remove();
                    }
                }
            }
            return groups;
        }
        return null;
    }

    public void removePaidPacks(List<PackInfo> packInfos){
        if(packInfos != null && packInfos.size() > 0){
            Iterator<PackInfo> iterator = packInfos.iterator();
            while(iterator.hasNext()){
                PackInfo packInfo = iterator.next();
                // Any pack priced above zero is removed from the caller's list; free packs stay.
                if(packInfo.price > 0.00f){
                    iterator.remove();
                }
            }
        }
    }
}
