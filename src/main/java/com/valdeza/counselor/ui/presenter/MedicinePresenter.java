/*
 * Sends medication plans and intake logs, loads plan and log lists, and offers helpers that turn
 * plan data into labels, times and counts. saveMedicine and addMedicineLog keep the object they
 * send in currentMedicine and currentLog, so code handling the reply can read what was sent. When
 * a MedicineListEvent arrives, postEvent stamps each plan with the logged-in user, saves the list
 * to the local database and caches it in MedicineCache before forwarding the event.
 */
package com.valdeza.counselor.ui.presenter;

import com.valdeza.counselor.ISATApplication;
import com.valdeza.counselor.R;
import com.valdeza.counselor.data.db.DbHelper;
import com.valdeza.counselor.data.session.MedicineCache;
import com.valdeza.counselor.event.BaseEvent;
import com.valdeza.counselor.event.MedicineAddEvent;
import com.valdeza.counselor.event.MedicineListEvent;
import com.valdeza.counselor.event.MedicineLogAddEvent;
import com.valdeza.counselor.event.MedicineLogListEvent;
import com.valdeza.counselor.event.MedicineUpdateEvent;
import com.valdeza.counselor.model.entity.MedicineInfo;
import com.valdeza.counselor.model.entity.MedicineLog;
import com.valdeza.counselor.model.param.MedicineListRequest;
import com.valdeza.counselor.model.param.PageRequest;
import com.valdeza.counselor.network.api.HttpRequester;
import com.valdeza.counselor.util.DateUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import rx.Subscription;

public class MedicinePresenter extends BasePresenter {
	/**
	 * Intentionally empty; there is nothing to release.
	 */
	public void release() {

	}

	public void saveMedicine(long type, long mhisId, String barName, final String start, final String end, long unit, long count, long num, long notifyTime, final List<String> notifyPoints) {
		// currentMedicine is set before the request goes out, so it already holds this plan when
		// the reply event arrives.
		final MedicineInfo medicine = currentMedicine = new MedicineInfo(type);
		medicine.barName = barName;
		medicine.setTimeStart(start);
		medicine.setTimeEnd(end);
		medicine.unit = unit;
		medicine.numPill = count; // 每次服用数
		medicine.numDay = num; // 每天吃次数
		// 提醒
		medicine.clockSec = notifyTime;
		HttpRequester request = getApi();
		StringBuilder sb = new StringBuilder();
		// Each point is parsed with DateUtils' time format. Points that fail to parse are skipped;
		// the rest become millisecond values shifted by eight hours and joined with commas.
		for (int i = 0; i<notifyPoints.size(); i++) {
			String time = notifyPoints.get(i);
			Date date = null;
			try {
				date = DateUtils.getTimeFormat().parse(time);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if(date != null) {
				// 加上 8 小时的时区偏移
				long timeInMills = date.getTime() + (8 * 60 * 60 * 1000);
				sb.append(timeInMills + ",");
			}
		}
		// Drops the trailing comma, so two parsed points give "a,b"; with none the result is the
		// empty string.
		String s = sb.length() > 0 ? sb.substring(0, sb.length()-1) : "";
		medicine.pillSec = s;
		// A positive mhisId updates the existing record; zero or a negative value adds a new one.
		// Each case replies with its own event type.
		if(mhisId > 0) {
			medicine.mhisId = mhisId;
			Subscription s2 = request.request("medicineHistoryUpdate.mo", medicine, MedicineUpdateEvent.class, this);
			subscriptions.add(s2);
		} else {
			Subscription s2 = request.request("medicineHistoryAdd.mo", medicine, MedicineAddEvent.class, this);
			subscriptions.add(s2);
		}
	}

	public void loadMedicineList(long type) {
		PageRequest request = new MedicineListRequest(type);
		// A page size of Integer.MAX_VALUE asks for the whole list in one page.
		request.pageSize = Integer.MAX_VALUE;
		Subscription s = getApi().request("medicineHistoryList.mo", request, MedicineListEvent.class, this);
		this.subscriptions.add(s);
	}

	public MedicineInfo currentMedicine;
	public MedicineLog currentLog;
	public void addMedicineLog(long mhisId, String timeEat, long mhisIndex) {
		currentLog = new MedicineLog();
		currentLog.mhisId = mhisId;
		currentLog.timeEat = timeEat;
		currentLog.mhisIndex = mhisIndex;
		Subscription s = getApi().request("medicineLogAdd.mo", currentLog, MedicineLogAddEvent.class, this);
		this.subscriptions.add(s);
	}

	public void loadMedicineLogList(String date, long type) {
		MedicineListRequest request = new MedicineListRequest(type);
		request.pageSize = Integer.MAX_VALUE;
		// Start and end are the same date, so only logs for that one day are returned.
		request.startDate = date;
		request.endDate = date;
		Subscription s = getApi().request("medicineLogList.mo", request, MedicineLogListEvent.class, this);
		this.subscriptions.add(s);
	}


	@Override
	public void postEvent(BaseEvent event) {
		if(event instanceof MedicineListEvent) {
			MedicineListEvent e = (MedicineListEvent) event;
			List<MedicineInfo> list = e.dataList;
			// Any failure while stamping or saving is printed and ignored, so the cache update and
			// forwarding still run.
			try {
				// save
				for (MedicineInfo m: list) {
					m.userId = ISATApplication.getLoginUserId();
				}
				DbHelper dbHelper = DbHelper.getInstance(false);
				dbHelper.getDb().saveOrUpdate(list);
			} catch (Exception exp) {
				exp.printStackTrace();
			}

			MedicineCache.setMedicines(e.dataList);
		}
		super.postEvent(event);
	}

	/**
	 * Finds clockSec in the notifyTime array and returns the label at the same index in the
	 * parallel string array; returns the empty string when there is no match.
	 */
	public String getNotifyLabel(long clockSec) {
		int[] ids = ISATApplication.getInstance().getResources().getIntArray(R.array.notifyTime);
		String[] labels = ISATApplication.getInstance().getResources().getStringArray(R.array.notityStrArray);
		String ret = "";
		for (int i=0;i<ids.length;i++){
			if (clockSec == ids[i]){
				ret = labels[i];
				break;
			}
		}
		return ret;
	}

	/**
	 * num is one less than the number of daily doses: 0 gives one time and 4 gives five. Any other
	 * value gives an empty list.
	 */
	public List<String> getClockTimes(int num) {
		List<String> ret = new ArrayList<>();
		switch (num) {
			case 0:
				ret.add("08:00");
				break;
			case 1:
				ret.add("08:00");
				ret.add("19:00");
				break;
			case 2:
				ret.add("08:00");
				ret.add("12:00");
				ret.add("19:00");
				break;
			case 3:
				ret.add("08:00");
				ret.add("10:00");
				ret.add("14:00");
				ret.add("19:00");
				break;
			case 4:
				ret.add("08:00");
				ret.add("10:00");
				ret.add("12:00");
				ret.add("16:00");
				ret.add("19:00");
				break;
		}
		return ret;
	}

	/**
	 * Returns each plan's barName in list order; a null list gives an empty array.
	 */
	public String[] getBarNames(List<MedicineInfo> medicines) {
		if(medicines != null) {
			String[] data = new String[medicines.size()];
			for(int i=0;i<medicines.size();i++) {
				MedicineInfo medicine = medicines.get(i);
				data[i] = medicine.barName;
			}
			return data;
		} else {
			return new String[0];
		}
	}

	/**
	 * Counts logs whose medicineObj has the same mhisId as info; null info, a null list or an
	 * empty list gives 0.
	 */
	public long countTakenLogs(ArrayList<MedicineLog> logs, MedicineInfo info) {
		int count = 0;
		if(logs != null && logs.size()>0) {
			for (MedicineLog log : logs) {
				MedicineInfo taken = log.medicineObj;
				if(taken != null && info != null) {
					if(taken.mhisId == info.mhisId) {
						count++;
					}
				}
			}
		}
		return count;
	}
}
