/*
 * Builds request objects for group, post, comment, statistics, helper and upload calls, and hands
 * each to one of three API entry points. request is used with ".mo" paths, requestCommunity with
 * bare names, and requestJv for the income query. Every method fills a request, passes an event
 * class that names how the reply is delivered, and adds the returned Subscription to the inherited
 * subscriptions collection. Several methods hit the same endpoint and differ only in that event
 * class, so their replies can be told apart. Paged loaders use pageNum and a page size, and an
 * isShowRefresh flag resets the page to 1.
 */
package com.valdeza.counselor.ui.presenter;

import com.valdeza.counselor.event.AddContentEvent;
import com.valdeza.counselor.event.AideService1Event;
import com.valdeza.counselor.event.AideServiceEvent;
import com.valdeza.counselor.event.CommentEvent;
import com.valdeza.counselor.event.Feedback1Event;
import com.valdeza.counselor.event.GroupClassEvent;
import com.valdeza.counselor.event.HelperEvent;
import com.valdeza.counselor.event.InviteAnswerEvent;
import com.valdeza.counselor.event.Push1Event;
import com.valdeza.counselor.event.PushEvent;
import com.valdeza.counselor.event.Statistics1Event;
import com.valdeza.counselor.event.StatisticsReceiverEvent;
import com.valdeza.counselor.event.TeamPersonEvent;
import com.valdeza.counselor.event.TeamWork1Event;
import com.valdeza.counselor.event.TeamWorkEvent;
import com.valdeza.counselor.event.WorkStatus1Event;
import com.valdeza.counselor.event.WorkStatusEvent;
import com.valdeza.counselor.event.WorkStatusLuck1Event;
import com.valdeza.counselor.event.WorkStatusLuck2Event;
import com.valdeza.counselor.event.WorkStatusLuck3Event;
import com.valdeza.counselor.event.WorkStatusLuckEvent;
import com.valdeza.counselor.model.param.AideService1Request;
import com.valdeza.counselor.model.param.AideServiceRequest;
import com.valdeza.counselor.model.param.Comment1Request;
import com.valdeza.counselor.model.param.DeletedPush1Request;
import com.valdeza.counselor.model.param.DeletedPush2Request;
import com.valdeza.counselor.model.param.DeletedPushRequest;
import com.valdeza.counselor.model.param.Feedback2Request;
import com.valdeza.counselor.model.param.GroupClassRequest;
import com.valdeza.counselor.model.param.InviteAnswerRequest;
import com.valdeza.counselor.model.param.PackagesRequest;
import com.valdeza.counselor.model.param.PromoterRecruit;
import com.valdeza.counselor.model.param.PushPostedRequest;
import com.valdeza.counselor.model.param.StaticsReceiverRequest;
import com.valdeza.counselor.model.param.StaticsRequest;
import com.valdeza.counselor.model.param.TeamStatusRequest;
import com.valdeza.counselor.model.param.TeamWork1Request;
import com.valdeza.counselor.model.param.TeamWorkGroupRequest;
import com.valdeza.counselor.model.param.TeamWorkRequest;
import com.valdeza.counselor.model.param.UpatePictureRequest;
import com.valdeza.counselor.model.param.WorkStatusLuck1Request;
import com.valdeza.counselor.model.param.WorkStatusLuckRequest;

import java.util.List;

import rx.Subscription;

/**
 * 类的描述 服务端请求实现
 */

public class CounselorRequestPresenter extends BasePresenter {


	/**
	 * 获取机构下的小组列表
	 *
	 * @param userid
	 * @param orgId
	 */
	public void loadOrgGroups(long userid, long orgId) {
		TeamWorkRequest request = new TeamWorkRequest();
		request.userid = userid;
		request.orgId = orgId;
		// The group list here goes through the ".mo" API with userid and orgId as numbers, while
		// loadGroupList asks the community API with string ids.
		Subscription subscription = getApi().request("bbsOrgGroupList.mo", request, TeamWorkEvent.class, this);
		subscriptions.add(subscription);
	}

	/**
	 * 分页获取帖子列表
	 *
	 * @param isShowRefresh
	 * @param userid
	 * @param groupid
	 * @param pageNum
	 */
	public void loadSubjects(boolean isShowRefresh, long userid, long groupid, long pageNum) {
		TeamWorkRequest request = new TeamWorkRequest();
		request.userid = userid;
		request.groupid = groupid;
		request.pageNum = pageNum;
		// A refresh always restarts at page 1 whatever pageNum was passed, e.g. (true, 7) requests
		// page 1 while (false, 7) requests page 7.
		if (isShowRefresh)
			request.pageNum = 1;

		// Same endpoint and fields as reloadSubjects; only WorkStatus1Event instead of
		// WorkStatusEvent differs, which keeps this paged result apart from the first and repeated
		// loads.
		Subscription subscription = getApi().request("bbssubjectlist.mo", request, WorkStatus1Event.class, this);
		subscriptions.add(subscription);
	}


	/**
	 * 首次加载帖子列表
	 *
	 * @param userid
	 * @param groupid
	 */
	public void loadFirstSubjects(long userid, long groupid) {
		TeamWorkRequest request = new TeamWorkRequest();
		request.userid = userid;
		request.groupid = groupid;
		request.pageNum = 1;
		// Equivalent to reloadSubjects with isShowRefresh true, since both send page 1 and reply
		// as WorkStatusEvent.
		Subscription subscription = getApi().request("bbssubjectlist.mo", request, WorkStatusEvent.class, this);
		subscriptions.add(subscription);
	}


	/**
	 * 再次加载数据
	 *
	 * @param isShowRefresh
	 * @param userid
	 * @param groupid
	 * @param pageNum
	 */
	public void reloadSubjects(boolean isShowRefresh, long userid, long groupid, long pageNum) {
		TeamWorkRequest request = new TeamWorkRequest();
		request.userid = userid;
		request.groupid = groupid;
		request.pageNum = pageNum;
		if (isShowRefresh)
			request.pageNum = 1;

		Subscription subscription = getApi().request("bbssubjectlist.mo", request, WorkStatusEvent.class, this);
		subscriptions.add(subscription);
	}


	/**
	 * 点赞  或者 取消点赞
	 *
	 * @param groupid
	 * @param userid
	 * @param con_id
	 * @param support
	 */

	public void supportContent(long groupid, long userid, long con_id, boolean support) {
		WorkStatusLuckRequest request = new WorkStatusLuckRequest();
		request.groupid = groupid;
		request.userid = userid;
		request.con_id = con_id;
		// The support flag is passed as given, so the same call both adds and removes a like
		// depending on its value.
		request.support = support;

		Subscription subscription = getApi().request("addsupport.mo", request, WorkStatusLuckEvent.class, this);
		subscriptions.add(subscription);
	}

	/**
	 * 删除 帖子
	 * @param con_id
	 */
	public void deleteContent(long con_id) {
		DeletedPushRequest request = new DeletedPushRequest();
		request.con_id = con_id;
		// The reply comes back as WorkStatusLuckEvent, the same type as supportContent,
		// deleteContentByMember and uploadPictures, so a shared listener cannot tell these replies
		// apart by type alone.
		Subscription subscription = getApi().request("delTContent.mo", request, WorkStatusLuckEvent.class, this);
		subscriptions.add(subscription);
	}


	/**
	 * 添加跟帖数据
	 *
	 * @param groupid
	 * @param userid
	 * @param descdata
	 * @param imgList
	 */
	public void addContent(long groupid, long userid, String descdata, List<String> imgList) {
		PushPostedRequest request = new PushPostedRequest();
		request.groupid = groupid;
		request.userid = userid;
		request.descdata = descdata;
		request.imgList = imgList;
		Subscription subscription = getApi().request("addtcontent.mo", request, AddContentEvent.class, this);
		subscriptions.add(subscription);
	}


	/**
	 * 添加评论
	 *
	 * @param con_id
	 * @param userid
	 * @param parentId
	 * @param descdata
	 */
	public void addComment(long con_id, long userid, long parentId, String descdata) {
		Feedback2Request request = new Feedback2Request();
		request.conId = con_id;
		request.parentId = parentId;
		request.userid = userid;
		// descdata goes through a setter while the ids are public fields; conId, parentId and
		// userid stay numeric in this community request.
		request.setDescdata(descdata);

		Subscription subscription = getApi().requestCommunity("addComment", request, Feedback1Event.class, this);
		subscriptions.add(subscription);
	}


	/**
	 * 查询 发表评论数据
	 *
	 * @param isShowRefresh
	 * @param convId
	 * @param commentType
	 * @param pageNum
	 */
	public void loadComments(boolean isShowRefresh, long convId, int commentType, long pageNum) {
		Comment1Request request = new Comment1Request();
		// The community API takes the content id as a string, so the long is converted with
		// String.valueOf.
		request.setConId(String.valueOf(convId));
		request.commentType = commentType;
		request.pageNum = pageNum;
		request.pageSize = 10;  //默认一页 10 条数据
		// Unlike the subject loaders, this request fixes pageSize, so with a refresh the first ten
		// comments are asked for.
		if (isShowRefresh)
			request.pageNum = 1;

		Subscription subscription = getApi().requestCommunity("bbsCommentList", request, CommentEvent.class, this);
		subscriptions.add(subscription);

	}

	/**
	 * 删除评论
	 *
	 * @param con_id
	 * @param memberId
	 */
	public void deleteComment(String con_id, String memberId) {
		DeletedPush2Request request = new DeletedPush2Request();
		request.setUserid(memberId);
		// con_id is passed to setCmmentId, so the value given as the first argument is the
		// comment's id, and memberId is sent as the user id.
		request.setCmmentId(con_id);

		Subscription subscription = getApi().requestCommunity("deleteBbsComment", request, WorkStatusLuck3Event.class, this);
		subscriptions.add(subscription);

	}
	/**
	 * 删除帖子
	 *
	 * @param commentId
	 * @param memberId
	 */
	public void deleteContentByMember(String commentId,String memberId) {
		DeletedPush1Request request = new DeletedPush1Request();
		// The parameter named commentId fills conId and is treated as the post to delete.
		request.conId = commentId;
		request.memberId = memberId;
		Subscription subscription = getApi().requestCommunity("delContent", request, WorkStatusLuckEvent.class, this);
		subscriptions.add(subscription);
	}

	/**
	 * 点赞,反馈 都是用同一个接口
	 *
	 * @param userid
	 * @param con_id
	 * @param comentid
	 */
	public void supportCommentAlt(long userid, long con_id, long comentid) {
		WorkStatusLuck1Request request = new WorkStatusLuck1Request();
		request.setUserid(String.valueOf(userid));
		request.setCommentId(String.valueOf(comentid));
		request.setConId(String.valueOf(con_id));
		// Identical to supportComment except for the event class: this reply arrives as
		// WorkStatusLuck1Event and supportComment's as WorkStatusLuck2Event.
		Subscription subscription = getApi().requestCommunity("addSupport", request, WorkStatusLuck1Event.class, this);
		subscriptions.add(subscription);
	}


	/**
	 * 评论点赞
	 *
	 * @param userid
	 * @param convId
	 * @param commentId
	 */
	public void supportComment(long userid, long convId, long commentId) {
		WorkStatusLuck1Request request = new WorkStatusLuck1Request();
		request.setUserid(String.valueOf(userid));
		request.setCommentId(String.valueOf(commentId));
		request.setConId(String.valueOf(convId));
		Subscription subscription = getApi().requestCommunity("addSupport", request, WorkStatusLuck2Event.class, this);
		subscriptions.add(subscription);

	}


	/**
	 * 邀请人员列表
	 *
	 * @param isShowRefresh
	 * @param userId
	 * @param pageNum
	 * @param answerType
	 */
	public void loadInviteAnswers(boolean isShowRefresh, long userId, long pageNum, int answerType) {
		InviteAnswerRequest request = new InviteAnswerRequest();
		request.setMemberId(String.valueOf(userId));
		// answerType goes into setAnswerType here, while the group and category variants put the
		// same parameter in setType.
		request.setAnswerType(String.valueOf(answerType));
		request.pageNum = pageNum;
		request.pageSize = 10;
		if (isShowRefresh)
			request.pageNum = 1;
		// All three invite-answer loaders and loadTeamStatus call bbsSunjectList and reply as
		// InviteAnswerEvent; they differ in which filter fields are set.
		Subscription subscription = getApi().requestCommunity("bbsSunjectList", request, InviteAnswerEvent.class, this);
		subscriptions.add(subscription);
	}


	/**
	 * 答疑，主题
	 *
	 * @param isShowRefresh
	 * @param userId
	 * @param pageNum
	 * @param answerType
	 * @param groupid
	 */
	public void loadInviteAnswersByGroup(boolean isShowRefresh, long userId, long pageNum, int answerType, long groupid) {
		InviteAnswerRequest request = new InviteAnswerRequest();
		// Adds a group filter to the member and type filter; pageSize stays 10 and a refresh
		// resets to page 1.
		request.setGroupid(String.valueOf(groupid)); //小组ID
		request.setMemberId(String.valueOf(userId));
		request.setType(String.valueOf(answerType));

		request.pageNum = pageNum;
		request.pageSize = 10;
		if (isShowRefresh)
			request.pageNum = 1;
		Subscription subscription = getApi().requestCommunity("bbsSunjectList", request, InviteAnswerEvent.class, this);
		subscriptions.add(subscription);
	}

	/**
	 * 分类下 帖子
	 *
	 * @param isShowRefresh
	 * @param userId
	 * @param pageNum
	 * @param answerType
	 * @param categoryId
	 * @param groupid
	 */
	public void loadInviteAnswersByCategory(boolean isShowRefresh, long userId, long pageNum, int answerType, String categoryId, long groupid) {
		InviteAnswerRequest request = new InviteAnswerRequest();
		request.setMemberId(String.valueOf(userId));
		request.setType(String.valueOf(answerType));
		request.setGroupid(String.valueOf(groupid)); //小组ID

		// categoryId is passed through as a string without conversion, alongside the group, member
		// and type filters.
		request.setCategoryId(categoryId);//分类ID

		request.pageNum = pageNum;
		request.pageSize = 10;
		if (isShowRefresh)
			request.pageNum = 1;
		Subscription subscription = getApi().requestCommunity("bbsSunjectList", request, InviteAnswerEvent.class, this);
		subscriptions.add(subscription);
	}


	/**
	 * 分页加载数据
	 *
	 * @param isShowRefresh
	 * @param userId
	 * @param pageNum
	 */
	public void loadTeamStatus(boolean isShowRefresh, long userId, long pageNum) {
		TeamStatusRequest request = new TeamStatusRequest();
		// Only the member id and paging are set, with no type or group filter.
		request.setMemberId(String.valueOf(userId));

		request.pageNum = pageNum;
		request.pageSize = 10;
		if (isShowRefresh)
			request.pageNum = 1;
		Subscription subscription = getApi().requestCommunity("bbsSunjectList", request, InviteAnswerEvent.class, this);
		subscriptions.add(subscription);
	}


	/**
	 * 获取板块列表信息
	 *
	 * @param groupId
	 * @param orgId
	 * @param sortType
	 */
	public void loadCategories(long groupId, long orgId, int sortType) {
		GroupClassRequest request = new GroupClassRequest();
		request.orgId = orgId;
		request.groupId = groupId;
		// sortType is passed unchanged with the group and organization ids.
		request.sortType = sortType;

		Subscription subscription = getApi().requestCommunity("listCategory", request, GroupClassEvent.class, this);
		subscriptions.add(subscription);

	}

	/**
	 * 查询小组列表
	 * @param memberId
	 * @param orgId
	 */
	public void loadGroupList(long memberId,long orgId){
		TeamWork1Request request = new TeamWork1Request();
		request.setMemberId(String.valueOf(memberId));
		request.setOrgId(String.valueOf(orgId));
		Subscription subscription = getApi().requestCommunity("bbsGroupList", request, TeamWork1Event.class, this);
		subscriptions.add(subscription);
	}


	/**
	 * 查询小组成员
	 */
	public void loadGroupMembers(long groupid) {
		TeamWorkGroupRequest request = new TeamWorkGroupRequest();
		request.groupid=groupid;

		Subscription subscription = getApi().request("bbsgroupmemlist.mo", request, TeamPersonEvent.class, this);
		subscriptions.add(subscription);
	}

	/**
	 * 获取 产品包
	 */
	public void loadPackageInfo(String packDetailsId) {
		PackagesRequest request = new PackagesRequest();
		PackagesRequest.PackagesBean packages = new PackagesRequest.PackagesBean();
		// Integer.valueOf throws NumberFormatException if packDetailsId is null, not numeric or
		// outside the int range, so such input fails before any request is sent.
		packages.setPackDetailsId(Integer.valueOf(packDetailsId));
		request.setPackages(packages);

		Subscription subscription = getApi().requestCommunity("info", request, Push1Event.class, this);
		subscriptions.add(subscription);
	}

	/**
	 * 加载产品收益
	 *
	 * @param isShowRefresh
	 * @param prodId
	 * @param orgId
	 */
	public void loadIncome(boolean isShowRefresh, long prodId, long orgId) {
		StaticsReceiverRequest request = new StaticsReceiverRequest();

		request.setOrgId(orgId);
		// orgId and prodId are the only fields set; the call uses the requestJv entry point,
		// unlike every other method here.
		request.setProdId(prodId);

		Subscription subscription = getApi().requestJv("jvStatBusInCome.mo", request, StatisticsReceiverEvent.class, this);
		subscriptions.add(subscription);
	}


	/**
	 * 获取 统计数据
	 *
	 * @param isShowRefresh
	 * @param groupid
	 */
	public void loadStatistics(boolean isShowRefresh, long groupid) {
		StaticsRequest request = new StaticsRequest();

		// The group id is sent as a string, the same conversion the community API needs elsewhere.
		request.setGroupid(String.valueOf(groupid));

		Subscription subscription = getApi().requestCommunity("statisticalData", request, Statistics1Event.class, this);
		subscriptions.add(subscription);
	}




	/**
	 * 设置辅导顾问
	 *
	 * @param docId
	 * @param support
	 * @param helperId
	 */
	public void setAideService(long docId, boolean support, long helperId) {
		AideService1Request request = new AideService1Request();

		request.docId = docId;
		request.helperId = helperId;
		// opstatus is 0 when support is true and 1 when it is false, e.g. support false sends
		// opstatus 1 with the given helperId.
		request.opstatus = support ? 0 : 1;
		Subscription subscription = getApi().request("imhelper.mo", request, AideService1Event.class, this);
		subscriptions.add(subscription);
	}

	/**
	 * 主动取消关注辅导顾问
	 *
	 * @param docId
	 * @param support
	 * @param conId
	 */
	public void cancelAideService(long docId, boolean support, long conId) {
		AideServiceRequest request = new AideServiceRequest();

		// The request has only docId and opstatus set, and its type is AideServiceRequest rather
		// than AideService1Request.
		request.docId = docId;
		request.opstatus = -1;//为  -1 标识主动和辅导顾问解除绑定
		Subscription subscription = getApi().request("imhelper.mo", request, AideServiceEvent.class, this);
		subscriptions.add(subscription);
	}

	/**
	 * 重新指派
	 *
	 * @param docId
	 * @param support
	 * @param helperId
	 */
	public void reassignAideService(long docId, boolean support, long helperId) {
		AideService1Request request = new AideService1Request();

		request.docId = docId;
		request.helperId = helperId;
		request.opstatus = support ? 0 : 1;
		// Same fields and opstatus mapping as setAideService, but the reply arrives as
		// AideServiceEvent instead of AideService1Event.
		Subscription subscription = getApi().request("imhelper.mo", request, AideServiceEvent.class, this);
		subscriptions.add(subscription);
	}


	/**
	 * 获取辅导顾问信息
	 *
	 */
	public void loadHelpers() {
		// An empty PackagesRequest is sent, so the helper list is queried with no parameters.
		PackagesRequest request = new PackagesRequest();

		Subscription subscription = getApi().request("imHelperList.mo", request, HelperEvent.class, this);
		subscriptions.add(subscription);
	}


	/**
	 * 推荐产品 接口
	 *
	 * @param orgId
	 * @param productIds
	 */
	public void loadPromoterDetails(long orgId, List<String> productIds) {
		PromoterRecruit request = new PromoterRecruit();
		PromoterRecruit.PromoterRecruitBean promoterRecruitBean = new PromoterRecruit.PromoterRecruitBean();
		// The request wraps a PromoterRecruitBean holding only orgId, nested in PromoterRecruit as
		// the details call expects.
		promoterRecruitBean.setOrgId(orgId);

		request.setPromoterRecruit(promoterRecruitBean);
		Subscription subscription = getApi().requestCommunity("details", request, PushEvent.class, this);
		subscriptions.add(subscription);

	}


	/**
	 * 上传图片
	 *
	 * @param con_id
	 * @param imgList
	 */
	public void uploadPictures(long con_id, List<String> imgList) {
		UpatePictureRequest request = new UpatePictureRequest();
		request.busiId = con_id;
		// The request carries a fixed file name "file" and extension "jpg", with the post id as
		// busiId and the image list as fileList.
		request.setFileName("file");
		request.setFileExt("jpg");
		request.recType = 1004100904;//默认设置为帖子
		request.orgId = 0; //默认是0
		request.fileList = imgList;

		Subscription subscription = getApi().request("fileUploadBatch.mo", request, WorkStatusLuckEvent.class, this);
		subscriptions.add(subscription);
	}

}
