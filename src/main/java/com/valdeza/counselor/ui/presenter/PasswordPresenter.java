/*
 * Sends password reset and password change requests, and reads or saves the logged-in user's local
 * record. Both password methods pass the password through SignHelper.hashWithSalt, so the request
 * carries the hashed value rather than the text that was passed in.
 */
package com.valdeza.counselor.ui.presenter;

import com.valdeza.counselor.ISATApplication;
import com.valdeza.counselor.data.db.UserDao2;
import com.valdeza.counselor.data.session.SessionManager;
import com.valdeza.counselor.event.FindPwdEvent;
import com.valdeza.counselor.event.UpdatePwdEvent;
import com.valdeza.counselor.model.entity.user.UserInfo;
import com.valdeza.counselor.model.param.PwdResetRequest;
import com.valdeza.counselor.model.param.UpdatePwdRequest;
import com.valdeza.counselor.util.SignHelper;

import rx.Subscription;

public class PasswordPresenter extends BasePresenter {

    public void resetPassword(final String password) {
        PwdResetRequest request = new PwdResetRequest();
        request.pwd = SignHelper.hashWithSalt(password);
        Subscription subscription = getApi().request("userPwdReset.mo", request, FindPwdEvent.class, this);
        subscriptions.add(subscription);
    }

    public void updatePassword(String password) {
        String pwd = SignHelper.hashWithSalt(password);
        UpdatePwdRequest request = new UpdatePwdRequest(pwd);
        Subscription subscription = getApi().request("userPwdUpdate.mo", request, UpdatePwdEvent.class, this);
        subscriptions.add(subscription);

    }


    /**
     * Looks up the user in the local UserDao2 store by the id from
     * ISATApplication.getLoginUserId(). It returns whatever the DAO gives back for that id.
     */
    public UserInfo getCurrentUser() {
        UserDao2 userDao = UserDao2.getInstance();
        UserInfo user = userDao.getUserById(ISATApplication.getLoginUserId());
        return user;
    }

    public void saveUserInfo(UserInfo user) {
        // A new SessionManager is created for each save.
        new SessionManager().saveUser(user);
    }
}
