/*
 * Loads the data behind a disease filter screen (areas, department and type dictionaries, the
 * disease list and an organisation's departments) and turns it into filter lists. Each load method
 * starts a request or loader fetch and passes the presenter along. postEvent stores each result in
 * the matching public list, derives the department list from diseases, and then forwards the event
 * to the optional listener. The filter methods read only those stored lists, so they return little
 * or nothing until the matching event has arrived.
 */
package com.valdeza.counselor.ui.presenter;

import android.support.v4.util.ArraySet;

import com.valdeza.counselor.ISATApplication;
import com.valdeza.counselor.R;
import com.valdeza.counselor.data.db.DictDao;
import com.valdeza.counselor.data.session.SessionManager;
import com.valdeza.counselor.event.AreaEvent;
import com.valdeza.counselor.event.BaseEvent;
import com.valdeza.counselor.event.DictListEvent;
import com.valdeza.counselor.event.OrgDepartListEvent;
import com.valdeza.counselor.event.SickListEvent;
import com.valdeza.counselor.model.entity.Area;
import com.valdeza.counselor.model.entity.Dict;
import com.valdeza.counselor.model.entity.Filter;
import com.valdeza.counselor.model.entity.Sick;
import com.valdeza.counselor.model.param.DictListRequest;
import com.valdeza.counselor.model.param.OrgRequest;
import com.valdeza.counselor.model.param.SickRequest;
import com.valdeza.counselor.network.api.ApiClient;
import com.valdeza.counselor.network.api.EventCallback;
import com.valdeza.counselor.util.DictUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import rx.Observable;
import rx.Subscription;

public class DiseaseFilterPresenter extends BasePresenter {
    /**
     * Filled by postEvent or from the area cache in loadAreas; read by getAreaFilters.
     */
    public List<Area> areas;
    /**
     * Written by three paths (buildDeptList, a non-type DictListEvent and OrgDepartListEvent), and
     * whichever ran last decides what the department filters show.
     */
    public List<Dict> deptDicts;
    public List<Sick> sicks;
    public List<Dict> typeDicts;

    SessionManager loader = new SessionManager();
    /**
     * Stays null with the no-argument constructor, in which case notifyEvent and postEvent update
     * state but tell nobody.
     */
    EventCallback listener;

    DictDao areaCache = DictDao.getInstance();

    public DiseaseFilterPresenter(EventCallback listener) {
        this.listener = listener;
    }

    public DiseaseFilterPresenter() {}

    // collects the parent departments and departments of all diseases, each only once
    private void buildDeptList() {
        // An empty or missing disease list leaves any earlier deptDicts untouched.
        if (sicks == null || sicks.size() <= 0) {
            return;
        }

        // The result mixes parent entries, built here from upId and upName, with the disease's own
        // department entries. Each parent goes in just before the first child that names it. For
        // example, disease A has [11 (parent 1)] and disease B has [12 (parent 1), 11 (parent 1)];
        // the result is [1, 11, 12].
        deptDicts = new ArrayList<>();

        Set<Long> ids = new ArraySet<>();
        Set<Long> deptIds = new ArraySet<>();

        for (Sick disease : sicks) {
            List<Dict> dicts = disease.deptList;
            if (dicts == null || dicts.size() <= 0) {
                continue;
            }

            for (Dict dict : dicts) {
                if (dict == null) {
                    continue;
                }

                long upId = dict.upId;
                // An upId of 0 means no parent, so no parent entry is made.
                if (!ids.contains(upId) && upId != 0) {
                    ids.add(upId);

                    Dict v = new Dict();
                    v.dictId = upId;
                    v.dictName = dict.upName;

                    deptDicts.add(v);
                }

                // Deduplicated by dictId in its own set, separate from the parent ids.
                if (!deptIds.contains(dict.dictId)) {
                    deptIds.add(dict.dictId);
                    deptDicts.add(dict);
                }
            }
        }

    }

    public void loadDicts(long type) {
        DictListRequest request = new DictListRequest();
        request.dictType = type;

        // The type is passed to the session loader with the observable. postEvent then tells the
        // type list from the department list by the event's tabId.
        Observable observable = getApi().createObservable("dictList.mo",
                request, DictListEvent.class, false);
        loader.fetchDictList(observable, this, type);
    }

    public void loadAreas() {
        areas = areaCache.loadAreas();
        // A non-empty cached tree skips the network. postEvent saves the tree after a fetch, so
        // normally only the first call goes out.
        if (areas == null || areas.size() == 0) {
            Subscription subscription = getApi().request("areaList.mo", null,
                    AreaEvent.class, this);
            subscriptions.add(subscription);
        }
    }

    public void loadOrgDepts(long orgId){
        OrgRequest request = new OrgRequest(orgId);
        Subscription subscription = getApi().request("orgDeptGet.mo", request,
                OrgDepartListEvent.class, this);
        subscriptions.add(subscription);
    }

    public void loadDiseases() {
        Observable observable = ApiClient.getInstance().createObservable("diseaseList.mo",
                new SickRequest(), SickListEvent.class, false);
        // Fetched with the 0L argument and a default SickRequest; the result lands in postEvent,
        // which rebuilds deptDicts.
        loader.fetchSickList(observable, 0l, this);
    }

    /**
     * Returns a position in getTypeFilters, whose slot 0 is the "all" entry, hence i + 1. For
     * example, typeDicts ids [5, 7] and type 7 give 2. An unknown type, or no types loaded, gives
     * 0, the "all" slot.
     */
    public int getTypeIndex(long type) {
        if (typeDicts == null || typeDicts.size() <= 0) {
            return 0;
        }

        for (int i = 0; i < typeDicts.size(); i++) {
            if (typeDicts.get(i).getId() == type) {
                return i + 1;
            }
        }
        return 0;
    }


    public List<Filter> getTypeFilters() {
        List<Filter> filters = new ArrayList<>();
        Dict dict = new Dict();
        // A bare Dict with only a name marks the "all" choice, and it always sits at index 0.
        dict.dictName = ISATApplication.getInstance().getString(R.string.all);
        filters.add(dict);

        if (typeDicts != null) {
            filters.addAll(typeDicts);
        }

        return filters;
    }

    public List<Filter> filterDepts(long pid, boolean sub) {
        return DictUtils.getChildDicts(deptDicts, pid, sub);
    }

    public List<Filter> getFilters(Filter dict) {
        return getFilters(dict, true);
    }

    /**
     * A Dict selection is treated as a department and drills into deptDicts. Any other Filter is
     * treated as an area.
     */
    public List<Filter> getFilters(Filter dict, boolean sub) {
        List<Filter> filters = null;
        if (dict instanceof Dict) {
            filters = filterDepts(dict.getId(), sub);
        } else {
            filters = getAreaFilters(dict.getId());
        }
        return filters;
    }

    public List<Filter> getAreaFilters(long id){
        return Area.getAreaList(areas, id);
    }

    public List<Filter> getDeptFilters(long id){
        return DictUtils.getChildDicts(deptDicts, id, true);
    }

    /**
     * Both ids 0 returns a copy of every disease. Otherwise a department entry must match both
     * ids: its upId to depId and its dictId to typeId. A disease is added once for each such
     * entry.
     */
    public List<Filter> filterSicks(long depId, long typeId) {
        List<Filter> dicts = new ArrayList<>();
        if (sicks == null || sicks.size() <= 0) {
            return dicts;
        }

        if (depId == 0 && typeId == 0) {
            dicts.addAll(sicks);
            return dicts;
        }

        for (Sick dis : sicks) {
            if (dis.deptList == null || dis.deptList.size() <= 0) {
                continue;
            }

            for (Dict dict : dis.deptList) {
                if (dict != null && depId == dict.upId && typeId == dict.dictId) {
                    dicts.add(dis);
                }
            }

        }
        return dicts;
    }

    @Override
    public void notifyEvent(BaseEvent event) {
        if (listener != null) {
            listener.notifyEvent(event);
        }
    }

    @Override
    public void postEvent(BaseEvent event) {
        if (event instanceof AreaEvent) {
            List<Area> areaTree = ((AreaEvent) event).dataList;
            // The received list is split into top-level areas, and their children are attached,
            // before caching. The cached form is what loadAreas reads next time.
            areas = Area.getUpList(areaTree);
            Area.getChildList(areas, areaTree);
            areaCache.saveAreas(areas);
        } else if (event instanceof SickListEvent) {
            sicks = ((SickListEvent) event).dataList;
            // Rebuilt on every disease list arrival, replacing whatever deptDicts held.
            buildDeptList();
        } else if (event instanceof DictListEvent) {
            DictListEvent listEvent = (DictListEvent) event;
            // tab 1009 carries the type list, every other tab the departments
            if (event.tabId == 1009L) {
                typeDicts = listEvent.dictList;
            } else {
                deptDicts = listEvent.dictList;
            }
        }else if(event instanceof OrgDepartListEvent){
            deptDicts = ((OrgDepartListEvent)event).dataList;
        }

        // Forwarded only after the fields are updated, so the listener can read the new lists
        // straight away.
        if (listener != null) {
            listener.postEvent(event);
        }
    }
}
