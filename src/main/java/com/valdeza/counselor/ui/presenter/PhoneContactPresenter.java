/*
 * Reads the phone's contacts on the io scheduler, keeping only valid numbers that are not the
 * user's own bound phone. The result is posted on the Android main thread as a PhoneContactEvent
 * on the default EventBus: code 1000 with the list on success, or code 1001 with the throwable on
 * error. checkFriendByPhones sends those numbers to the server. matchFamilyContacts then copies
 * the family and user data from the server's FamilyContactInfo records onto the matching contacts,
 * pairing them by phone string.
 */
package com.valdeza.counselor.ui.presenter;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import com.valdeza.counselor.ISATApplication;
import com.valdeza.counselor.event.FamilyContactEvent;
import com.valdeza.counselor.event.PhoneContactEvent;
import com.valdeza.counselor.model.entity.PhoneContact;
import com.valdeza.counselor.model.entity.family.FamilyContactInfo;
import com.valdeza.counselor.model.param.ContactUserRequest;
import com.valdeza.counselor.util.PhoneUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class PhoneContactPresenter extends BasePresenter {


    public void loadPhoneContacts(final Context context) {
        // The contacts query runs inside Observable.create. An exception raised during the query
        // reaches the Throwable action and becomes a 1001 event.
        Observable.create(new Observable.OnSubscribe<List<PhoneContact>>() {
            @Override
            public void call(Subscriber<? super List<PhoneContact>> subscriber) {

                Uri uri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI; // 联系人的Uri
                String[] projection = {ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, // 通讯录中Display Name字段
                        ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY, // 排序键
                        ContactsContract.CommonDataKinds.Phone.CONTACT_ID, // 联系人id
                        ContactsContract.CommonDataKinds.Phone.NUMBER}; // 联系人的电话号码


                ContentResolver cr = context.getContentResolver();
                // 获取手机联系人
                Cursor cursor = cr.query(uri, projection, null, null,
                        "sort_key");
                // When no cursor is returned, an empty list is emitted, so subscribers still
                // receive a 1000 event.
                if (cursor == null) {
                    subscriber.onNext(new ArrayList<PhoneContact>());
                    return;
                }
                List<PhoneContact> contactList = new ArrayList<>();

                String myPhone = ISATApplication.getUserInfo().getBindPhone();
                while (cursor.moveToNext()) {
                    String name = cursor.getString(cursor
                            .getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME)); //获取联系人姓名
                    String phoneNumber = cursor.getString(cursor
                            .getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                    // 跳过无效号码和本人号码
                    if (!PhoneUtil.isValidPhone(phoneNumber) || myPhone.equals(phoneNumber)) {
                        continue;

                    }
                    PhoneContact phoneContact = new PhoneContact();
                    phoneContact.name = name;
                    phoneContact.phone = phoneNumber;
                    contactList.add(phoneContact);
                }

                // The cursor is closed after every row has been read, before the list is emitted.
                cursor.close();
                subscriber.onNext(contactList);

            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<List<PhoneContact>>() {
            @Override
            public void call(List<PhoneContact> phoneContacts) {
                PhoneContactEvent event = new PhoneContactEvent(1000);
                event.list = phoneContacts;
                EventBus.getDefault().post(event);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                PhoneContactEvent event = new PhoneContactEvent(1001);
                event.throwable = throwable;
                EventBus.getDefault().post(event);
            }
        });
    }

    public void checkFriendByPhones(List<PhoneContact> contactList, long userType) {

        ContactUserRequest request = new ContactUserRequest();
        // userType 2 sends sysType 1003105 and userType 3 sends 1003104. Any other userType leaves
        // sysType unset.
        if (userType == 2L) {
            request.sysType = 1003105L;
        } else if (userType == 3L) {
            request.sysType = 1003104L;
        }
        List<String> phones = new ArrayList<>();
        // The phones are sent in the same order as contactList.
        for (PhoneContact contact : contactList) {
            phones.add(contact.phone);
        }
        request.phones = phones;
        Subscription subscription = getApi().request("imFriendByPhones.mo", request, FamilyContactEvent.class, this);
        subscriptions.add(subscription);
    }

    /**
     * For each shown contact, the first family record with an equal phone string gives that
     * contact its userInfo, familyId and relId. That record is then removed from
     * familyContactInfos, so the caller's list is consumed and each record is matched to at most
     * one contact. For example, if contacts A and B share a number and one record has it, only A
     * is filled in.
     */
    public void matchFamilyContacts(List<FamilyContactInfo> familyContactInfos, List<PhoneContact> showContactList) {
        if (familyContactInfos != null && familyContactInfos.size() > 0) {
            if (showContactList != null && showContactList.size() > 0) {
                for (PhoneContact contact : showContactList) {
                    Iterator<FamilyContactInfo> iterator = familyContactInfos.iterator();
                    while (iterator.hasNext()) {
                        FamilyContactInfo contactInfo = iterator.next();
                        if (contactInfo.phone.equals(contact.phone)) {
                            contact.userInfo = contactInfo.userObj;
                            contact.familyId = contactInfo.familyId;
                            contact.relId = contactInfo.relId;
                            iterator.remove();
                            break;
                        }
                    }
                }
            }
        }
    }

}
