/*
 * Lazily created single instance that registers with the telephony service for call-state changes
 * and passes each change to every registered listener. Listeners are held in a copy-on-write list,
 * so adding or removing one during a broadcast does not disturb the loop in progress. The
 * telephony registration is dropped in finalize().
 */
package com.valdeza.counselor.util;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class CallStateMonitor {

	private static CallStateMonitor instance;

	private TelephonyManager telephonyManager;

	private List<CallStateListener> listeners = null;

	private PhoneStateListener phoneStateListener = new PhoneStateListener() {

		@Override
		public void onCallStateChanged(int state, String number) {
			super.onCallStateChanged(state, number);
			// Iterating the copy-on-write list walks a snapshot of it, so listeners removed in a
			// callback still get this event and ones added there only get later events.
			for (CallStateListener listener : listeners) {
				listener.onCallStateChanged2(state, number);
			}
		}
	};

	private CallStateMonitor(Context context) {
		telephonyManager = (TelephonyManager) context.getApplicationContext().getSystemService(
				Context.TELEPHONY_SERVICE);
		if (null != telephonyManager) {
			telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
		}
		listeners = new CopyOnWriteArrayList<CallStateListener>();
	}

	public void addListener(CallStateListener l) {
		// Duplicates are checked by equals, so adding the same listener twice still delivers each
		// event to it only once.
		if (!listeners.contains(l)) {
			listeners.add(l);
		}
	}

	public void removeListener(CallStateListener l) {
		if (listeners.contains(l)) {
			listeners.remove(l);
		}
	}

	@Override
	protected void finalize() throws Throwable {
		if (null != telephonyManager) {
			telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
		}
		super.finalize();
	}

	/**
	 * Double-checked creation: only the first context is used, through its application context,
	 * and later calls ignore the argument.
	 */
	public static CallStateMonitor getInstance(Context context) {
		if (instance == null) {
			synchronized (CallStateMonitor.class) {
				if (instance == null) {
					instance = new CallStateMonitor(context);
				}
			}
		}
		return instance;
	}

	public interface CallStateListener {
		void onCallStateChanged2(int state, String phoneNumber);
	}
}
