// Stand-in for the app's backends (main .mo service, jv/sk, consult, bbs): one in-memory HTTP server seeded from /seed.json.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.valdeza.counselor.util.SignHelper;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import javax.imageio.ImageIO;

/**
 * Every call is a POST of the request object as JSON, header {@code tid} carries the session. The reply is one
 * JSON object: rtnCode (1 ok, 0 failure), rtnMsg, total for lists, and the payload under the event class's
 * field names. Paths: {@code <name>.mo}, {@code sk/jv<name>.mo}, {@code consult/<path>}, {@code bbs/<path>};
 * GET {@code files/<name>} serves uploads back.
 * <p>
 * Most endpoints run from {@link #TABLE}: "path collections kind tokens...". Kinds: L list (filtered, paged),
 * G get one, A add, U update, P update or add, Y copy, D delete, O only checks. Tokens:
 * {@code #rec=req} selects by key (required; {@code a|b} alternatives on either side; a missing userId means
 * the session user); {@code rec=req} / {@code rec} filters (L, G, D) or sets a field from the request (A, U, P);
 * {@code rec:=const} filters or sets a constant ({@code @uid @now @seq @account}); {@code rec?=const} sets when
 * empty; a dotted name ({@code a.b}) reaches into a nested object; {@code ~req} text search; {@code rec>=req rec<=req rec^=req} range and prefix filters;
 * {@code *rec=req} one new record per element; {@code +list:key=req} / {@code -list:key=req} add or remove
 * elements of a nested list; {@code !code} checks a code that verifyCodeSend.mo issued. Payload {@code >name=src}
 * (name may be a dotted path): no src = the page (L) or the record's or request's field; {@code *} the record;
 * {@code @coll} / {@code *@coll} matching records / the first one of another collection; {@code #}, {@code #@coll}
 * counts; {@code +f} sum; {@code .f} values of f; {@code /f} or {@code /f:k:v} (or {@code :k:#v}) grouped;
 * {@code @user} the session user; {@code a.b} a field of the record (or the request).
 * A write first copies every request field into the record, but a field that {@code rec=req} maps under another name
 * only under that name. Records may carry keys their entity lacks
 * (owner ids, dates), which Gson on the app side ignores.
 */
public class BackendServer {

    static final String[] TABLE = {
            "addcomment.mo bbsComments A #commentId >fbId=commentId >comment=*",
            "addsupport.mo workStatus U #con_id isSupport=support",
            "addtcontent.mo bbsContents A #conId timeCreate?=@now >rtnMsg=conId",
            "applyList.mo applies L >dataList",
            "applyOp.mo applies U #applyId auditStatus=status auditDesp=desp",
            "areaList.mo areas L >dataList",
            "bbsgroupmemlist.mo bbsMembers G #groupid >userdata >docdata",
            "bbsOrgGroupList.mo teamWorks L >data orgId",
            "bbssubjectlist.mo workStatus,bbsContents L >data groupid",
            "bloodPressureAdd.mo bloodPressures A #preId ppId:=@seq",
            "bloodPressureGet.mo families G #familyId >bloodPressureObj=*@bloodPressures",
            "bloodPressureList.mo bloodPressures L >dataList familyId",
            "bloodSugarAdd.mo bloodSugars A #sugarId",
            "bloodSugarGet.mo families G #familyId >bloodSugarObj=*@bloodSugars",
            "bloodSugarList.mo bloodSugars L >dataList familyId",
            "busiCpt.mo complaints A #cptId >cptId",
            "busiDraw.mo draws A #drawId >drawId",
            "busiEva.mo evaluations A #evaId timeCreate?=@now userSendObj?=@user >evaId >servId=busiId",
            "busiLog.mo busiLogs A #logId >currentStatus=status",
            "commentList.mo comments L >commentList busiId",
            "dataAuth.mo families U !code #familyId idCardVerifyStatus:=1",
            "dataUpdate.mo families U #familyId",
            "delTContent.mo workStatus D #con_id",
            "deptGet.mo depts G #deptId >deptObj=*",
            "dictList.mo dicts L >dictList dictType upId",
            "diseaseList.mo diseases L >dataList",
            "docFavList.mo focusUsers L >userList gzStatus",
            "docOderList.mo appoints L >docOderList status subscribe_day",
            "docorderstepop.mo appoints U #orderid=orderId status",
            "doctorAssign.mo lineUsers L >assignList addStatus",
            "doctorAssignChart.mo assignCharts L >chartList",
            "doctorAssignSend.mo lineUsers U #userId=userid|sendList issend:=1",
            "doctorBindAuthor.mo authors G #account >authorId",
            "doctorList.mo doctors L >expertList orgId department=deptId ~drName",
            "doctorNotice.mo notices A #noticeId timeCreate?=@now",
            "doctorUpdate.mo doctors P #userId",
            "drawDetList.mo draws L >drawTypeList=.drawTypeName busiId",
            "drawList.mo draws L >drawList drawObj busiType",
            "evaInfoGet.mo evaluations G #evaId >evaObj=*",
            "evaList.mo evaluations L >dataList >evaList userTo busiId",
            "expertDetailGet.mo doctors L >expertList userId=userIds",
            "familyAdd.mo families A #familyId link=mobile >familyObj=* >userId",
            "familyInfoGet.mo families G #familyId >familyObj=*",
            "familyList.mo families L >dataList",
            "feedback.mo comments A #commentId timeCreate?=@now userSendObj?=@user >fbId=commentId >comment=*",
            "foodAdd.mo foods A #eatId >foodObj=*",
            "foodList.mo foods L >dataList familyId logDate",
            "guideAuthorGet.mo authors G userId:=@uid >authorId",
            "healthDataDel.mo foods,sports D #eatId|sportId=id",
            "healthDiaryDel.mo diaries D #diaryId",
            "healthDiaryList.mo diaries L >dataList familyId busiType",
            "healthDiaryPub.mo diaries A #diaryId timePublish?=@now",
            "healthDiaryUpdate.mo diaries U #diaryId >data=*",
            "homeSearch.mo news L >newsList >doctorList=@doctors >newsAuthorList=@authors >orgList=@orgs ~key",
            "hotSearchKeysGet.mo hotKeys L >keys=.key type",
            "IdCardQuery.mo signs L >dataList clientIdCard",
            "imaddfriend.mo patients A *account=accounts #patientId",
            "imApplyAdd.mo applies A #applyId applyUser:=@user applyPhone:=@account applyDesp=desp auditStatus:=0",
            "imApplyOp.mo applies U #applyId auditStatus=status auditDesp=desp",
            "imDocBook.mo docBook L >otherList >groupList=/departmentName type",
            "imdocclosrchat.mo users U #userId chatOpen:=0",
            "imdocopenchat.mo users U #userId chatOpen:=1",
            "imdocremarks.mo users U #userId=userid",
            "imerrorput.mo errorReports A #reportId timeCreate?=@now >userObj=@user",
            "imFriendDoctorList.mo friendDoctors L >dataList",
            "imGroupAdd.mo groups A #groupId faceUrl=faceImg owner:=@uid timeCreate?=@now",
            "imGroupDel.mo groups D #groupId >groupId",
            "imGroupInfoGet.mo groups G #groupId >imGroupObj=* >dataList=@relations",
            "imGroupList.mo groups L >dataList groupType",
            "imGroupUpdate.mo groups U #groupId faceUrl=faceImg >imGroupObj=*",
            "imhelper.mo aides P #docId status=opstatus >helperId >status",
            "imHelperList.mo helpers L >list",
            "imHelperOpen.mo helperGroups P #userId #docId groupId?=@seq >groupId",
            "imnewpatientquery.mo patientReports G #userid=userId >data=*",
            "imNoteAdd.mo notes A #noteId timeSend?=@now",
            "imNoteDel.mo notes D #noteId",
            "imNoteList.mo notes L >dataList",
            "imOrgDoctorList.mo orgDoctors L >dataList",
            "imPatientList.mo patients L >dataList >num=#",
            "imRecordsAdd.mo records A #recordsid create_id:=@uid time_create?=@now",
            "imrecordsdelete.mo records D #recordsid",
            "imRecordsQuery.mo records L >data userid",
            "imrecordsupdate.mo records U #recordsid",
            "imRelationAdd.mo relations A *account=accounts #relId",
            "imRelationDel.mo relations D #account=accounts groupId >groupId",
            "imRelationGet.mo users G #userId >userInfo=* >familyId >relId >familyRelationName",
            "imRelationUpdate.mo relations U #relId",
            "imsetlist.mo sets L >dataList",
            "imTagAdd.mo tags A #tagId",
            "imTagDel.mo tags D #tagId",
            "imTagList.mo tags L >dataList",
            "imTagListAdd.mo patients,users P #account",
            "imTagUpdate.mo tags U #tagId",
            "imTagUserAdd.mo tags U #tagId +tagUserList:account=accounts",
            "imTagUserDel.mo tags U #tagId -tagUserList:account=accounts",
            "imwxmeg.mo wxMessages A #msgId timeCreate?=@now",
            "sk/jvAdpGoodsSnapContrl.mo onlineServices P #userId #goodsType reqId?=@seq >reqId >price >status >priceSwitch",
            "sk/jvAdpImStatus.mo imStatuses P #userId #docId isTalk?=true orderid?=@seq >isTalk >orderid >deadTime >status",
            "sk/jvAdpOrderList.mo orders L >orderList >servId=servId status servId",
            "sk/jvAdpOrderStepOp.mo orders U #servId >reqId=servId",
            "sk/jvPsycDocEdit.mo psycDocs P #psyerId",
            "sk/jvPsycDocQuery.mo psycDocs L >data psyerId",
            "sk/jvStatBusInCome.mo incomes G orgId >data=*",
            "sk/jvUserWxCustomMsg.mo wxMessages A #msgId timeCreate?=@now",
            "medicineHistoryAdd.mo medicines A #mhisId timeCreate?=@now",
            "medicineHistoryList.mo medicines L >dataList",
            "medicineHistoryUpdate.mo medicines U #mhisId",
            "medicineLogAdd.mo medicineLogs A #logId",
            "medicineLogList.mo medicineLogs L >dataList familyId",
            "moodList.mo moodTypes L >dataList",
            "myFavList.mo favorites L >favList >userList=@focusUsers >orgList=@orgs >newsList=@news >expertList=@doctors >newsAuthorList=@authors isFav:=1 favType busiType gzStatus:=1",
            "nearbyOrgList.mo orgs L >dataList",
            "newsAuthorOrgGet.mo orgs G >orgObj=* >authorObj=*@authors >isFav orgId=orgId|orgIdEncrypt authorId",
            "newsAuthorSearch.mo authors L >newsAuthorList >orgInfoList=@orgs ~key",
            "newSignList.mo signs L >dataList status clientIdCard ~key",
            "newsInfoGet.mo news G #newsId >newsObj=*",
            "newsList.mo news L >newsList tpId orgId authorId newsStyle ~searchKey",
            "newsStat.mo news G #newsId >numView >numGood >numBad >isFav >status",
            "newsTabList.mo tabs L >newsTabList",
            "orgDataCount.mo orgs G #orgId >numNews=#@news >numServ=#@services >numDr=#@doctors",
            "orgDeptGet.mo orgDepts L >dataList orgId",
            "orgSearch.mo orgs L >dataList >orgList ~key",
            "packItemList.mo packItems L >dataList packId=packIds",
            "packList.mo packs L >dataList orgId ptId",
            "perMindAdd.mo minds A #mindId timeCommit?=@now >mindId >money=mindMoney",
            "perMindList.mo minds L >dataList drId",
            "perRegistAdd.mo perRegists A #perId status?=1 timeCommit?=@now >perRegistObj=*",
            "perRegistGet.mo perRegists G #perId >perRegistObj=*",
            "perRegistList.mo perRegists L >dataList auditStatus",
            "perRegistOp.mo perRegists U #perId auditStatus=status auditDesp=desp",
            "perReportGet.mo reports G #reportId=id >perReportObj=*",
            "personList.mo persons L >dataList",
            "planInfoGet.mo plans G #planId >planObj=* >dataList=@planItems",
            "planItemList.mo planItems L >dataList planId",
            "planList.mo plans L >dataList tpId isOk ~key",
            "planOp.mo plans U #planId isAdd=opType",
            "planTypeList.mo planTypes L >dataList",
            "planUserList.mo planUsers L >dataList",
            "servCensusByDate.mo servPlans L >dataList=.planTime planTime>=dateStart planTime<=dateEnd",
            "servEvaList.mo evaluations L >dataList >evaList busiId=servId",
            "serviceList.mo goodsSnaps L >goodsSnapList goodsType",
            "servInfoContrl.mo services P #servId acceptId?=@uid",
            "servInfoGet.mo services G #servId >servObj=* >evaList=@evaluations >evaTotal=#@evaluations",
            "servInfoList.mo services L >dataList acceptId orgId ~key",
            "servListByDate.mo servPlans L >dataList planTime|exeTime^=date",
            "servOrderAudit.mo servOrders U #orderId >orderId >evaId",
            "servOrderInfoGet.mo servOrders G #orderId >servOrderObj=*",
            "servOrderList.mo servOrders L >dataList status planStatus",
            "servOrderSubmit.mo servOrders A #orderId status?=1 createTime?=@now >servId >servName >price >payDeadline",
            "servPlanAdd.mo servPlans P #planId >servPlanObj=*",
            "servPlanDel.mo servPlans D #planId",
            "servPlanExe.mo servPlans U #planId >servPlanObj=*",
            "servPlanList.mo servPlans L >dataList orderId",
            "signAdd.mo signs P #signId clientName=name clientSex=sex clientAge=age clientBirth=birth clientIdCard=idCard status?=1 registTime?=@now >signId >idCardStatus >contUrl",
            "signImgCommit.mo signs U #signId svg=signImg >teamName >price >servName >payDeadline >svg >servId >orgId",
            "signInfoGet.mo signs G #signId >signObj=*",
            "signItemCensusByDate.mo signItems L >dataList=.planTime planTime>=dateStart planTime<=dateEnd",
            "signItemDel.mo signItems D #signId #itemId #itemIndex",
            "signItemList.mo signItems L >dataList=/planTime:time:signItemList signId",
            "signItemListByDate.mo userSignItems L >dataList date",
            "signItemUpdate.mo signItems U #signId #itemId #itemIndex status:=1",
            "signList.mo signs L >dataList status clientIdCard ~key",
            "signOrgList.mo orgs L >dataList >orgList",
            "signSave.mo signs P #signId clientName=name clientSex=sex clientAge=age clientBirth=birth clientIdCard=idCard status?=2 registTime?=@now >signId >idCardStatus >contUrl",
            "signStatusStat.mo signs L >dataList=/status:status:#num >teamNum=#@teams",
            "signSubmit.mo signs U #signId >signId >idCardStatus >contUrl",
            "signTeamUserList.mo signs G #signId >dataList=teamObj.userList",
            "simpleuserinfoget.mo users G #userId >userObj=*",
            "sportAdd.mo sports A #sportId >sportObj=*",
            "sportList.mo sports L >dataList familyId logDate^=date",
            "subscribeRecordsAdd.mo records A #recordsid create_id:=@uid time_create?=@now",
            "teamList.mo teams L >dataList orgId ~key",
            "teamUpdate.mo teams U #teamId",
            "userAuthByMobile.mo users U !code #userId idCardAuth=idcCode",
            "userHealthDataGet.mo families G #familyId >weightObj=*@weights >sportObj=*@sports >foodObj=*@foods"
                    + " >sugarList=@bloodSugars >userMoodObj=*@moods >diaryObj=*@diaries >bloodPressureObj=*@bloodPressures"
                    + " >medicineLogObj=*@medicineLogs",
            "userInfoGet.mo users G #userId >userObj=*",
            "userMoodAdd.mo moods A *moodId=moodIds #logId logTime?=@now",
            "userMoodList.mo moods L >dataList familyId logTime>=dateStart logTime<=dateEnd",
            "userPayDealList.mo divides L >dataList >totalUser=# >totalMoney=+money",
            "userPhoneChange.mo users U !code #userId account=phone mobile=phone",
            "userPlanList.mo plans L >dataList status isAdd:=1",
            "userPwdReset.mo users U #userId",
            "userPwdUpdate.mo users U #userId",
            "userRewardList.mo rewards L >dataList >totalUser=# >totalMoney=+money >totalMoneyCoupon=+moneyCoupon"
                    + " >totalScore=+score >score=+score",
            "userSearch.mo users L #account|mobile=key >userObj=*",
            "userUpdate.mo users U #userId",
            "userVisitingList.mo visits L >dataList userId",
            "verifyCodeCheck.mo codes O !code",
            "visitAdd.mo visits A #visitId visitTime?=@now >imShare.visitObj=*",
            "visitDel.mo visits D #visitId",
            "visitingUserList.mo visits L >dataList tempId visitTime^=date",
            "visitItemList.mo temps G #tempId >dataList=itemList",
            "visitLogCensusByDate.mo visits L >dataList=.visitTime visitTime>=dateStart visitTime<=dateEnd",
            "visitLogList.mo visitLogs L >dataList visitId",
            "visitTempAdd.mo temps A #tempId userObj?=@user",
            "visitTempCopy.mo temps Y #tempId userObj:=@user isAdd:=1",
            "visitTempDel.mo temps D #tempId",
            "visitTempIsAdd.mo temps G #tempId >status=isAdd",
            "visitTempList.mo temps L >dataList ~key",
            "visitTempUpdate.mo temps U #tempId",
            "visitUpdate.mo visits U #visitId >imShare.visitObj=*",
            "weightAdd.mo weights A #weightId",
            "weightGet.mo families G #familyId >weightObj=*@weights",
            "weightList.mo weights L >dataList familyId",
            "consult/list consultOrders L >data drId orderStatus orderId",
            "consult/hour/serve consultOrders U #orderId=detailsId orderStatus:=3 >data=@consultOrders",
            "consult/doctor/info lookInfos G #drId >data=*",
            "consult/doctor/updateInfo lookInfos P #drId",
            "consult/speedInquiry/receiveSp consultOrders U #orderId drId orderStatus:=2 >dataList=@inquiries",
            "bbs/bbsGroupList bbsGroups L >data groupid orgId",
            "bbs/addComment bbsComments A #commentId timeCreate?=@now >data=commentId >fbId=commentId >comment=*",
            "bbs/addSupport bbsSupports A #supportId >data=supportId",
            "bbs/bbsCommentList bbsComments L >data.list >data.total=# conId commentType",
            "bbs/bbsSunjectList bbsContents L >data.list >data.total=# groupid categoryId conId answerType",
            "bbs/delContent bbsContents D #conId",
            "bbs/deleteBbsComment bbsComments D #commentId=cmmentId",
            "bbs/listCategory bbsCategories L >data groupId",
            "bbs/info pushPackages G packages.packDetailsId >data=*",
            "bbs/details recruits G promoterRecruit.orgId >data=* >status",
    };

    /** gettododot.mo: badge key, collection, field, value counted (a constant such as @uid). */
    static final String[][] TODO = {
            {"1", "signs", "status", "2"}, {"2", "signs", "status", "1"}, {"3", "perRegists", "status", "1"},
            {"4", "servOrders", "status", "2"}, {"5", "consultOrders", "orderStatus", "1"},
            {"6", "appoints", "status", "1"}, {"7", "appoints", "status", "1"}, {"8", "visits", "status", "1"},
            {"9", "servPlans", "planUser", "@uid"},
    };

    /** sk/jvAdpDoctorOrderList.mo: oderType, collection, id, what pending is ("0," so that 0 still filters), text. */
    static final String[][] WORK = {
            {"2000105", "orders", "servId", "status=1", "待接诊"}, {"2", "servOrders", "orderId", "status=2 isEnd=0,", "待审核"},
            {"3", "appoints", "orderid", "status=0,", "预约挂号待确认"},
    };

    /** imShare.mo: shareType, collection, key, ShareItem field. */
    static final String[][] SHARES = {
            {"100", "news", "newsId", "articleObj"}, {"101", "users", "userId", "cardObj"},
            {"102", "orgs", "orgId", "orgObj"}, {"103", "plans", "planId", "planObj"},
            {"105", "services", "servId", "servInfoObj"}, {"106", "groups", "groupId", "groupObj"},
    };

    static class Fail extends RuntimeException {
        Fail(String message) {
            super(message);
        }
    }

    private final HttpServer http;
    private final Map<String, String[]> specs = new HashMap<>();
    private final Map<String, List<JsonObject>> db = new HashMap<>();
    private final Map<String, Long> sessions = new HashMap<>();
    private final Map<String, String[]> codes = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final Random random = new Random();
    private long seq = 100000;
    private long uid;

    private BackendServer(int port) throws IOException {
        for (String line : TABLE) {
            String[] t = line.split(" +");
            specs.put(t[0], t);
        }
        JsonObject seed = JsonParser.parseReader(new InputStreamReader(
                BackendServer.class.getResourceAsStream("/seed.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        for (Map.Entry<String, JsonElement> e : seed.entrySet()) {
            for (JsonElement r : e.getValue().getAsJsonArray()) {
                coll(e.getKey()).add(r.getAsJsonObject());
            }
        }
        // The seed holds plain passwords; the store keeps them as the app's log-in sends them.
        for (JsonObject u : coll("users")) {
            if (u.has("password")) {
                u.addProperty("pwd", SignHelper.hashWithSalt(u.remove("password").getAsString()));
            }
            bindPhone(u);
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public static BackendServer start(int port) {
        try {
            return new BackendServer(port);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) {
        BackendServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Backend stand-in at " + server.baseUrl());
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring(1);
        byte[] body;
        int status = 200;
        String type = "application/json;charset=utf-8";
        if ("GET".equals(ex.getRequestMethod())) {
            body = path.startsWith("files/") ? files.get(path.substring(6)) : null;
            type = path.endsWith(".png") ? "image/png" : path.endsWith(".jpg") ? "image/jpeg" : "application/octet-stream";
            if (body == null) {
                status = 404;
                body = new byte[0];
            }
        } else {
            JsonObject out;
            try {
                String tid = ex.getRequestHeaders().getFirst("tid");
                Long user = tid == null ? null : sessions.get(tid);
                uid = user == null ? 0 : user;
                JsonElement req = JsonParser.parseString(new String(read(ex.getRequestBody()), StandardCharsets.UTF_8));
                out = call(path, req.isJsonObject() ? req.getAsJsonObject() : new JsonObject());
            } catch (RuntimeException e) {
                out = new JsonObject();
                out.addProperty("rtnCode", 0);
                out.addProperty("rtnMsg", e instanceof Fail ? e.getMessage() : "请求错误: " + e);
            }
            body = out.toString().getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        ex.getResponseBody().write(body);
        ex.close();
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private JsonObject call(String path, JsonObject req) {
        switch (path) {
            case "userLogin.mo":
                return login(req);
            case "userRegist.mo":
                return register(req);
            case "verifyCodeSend.mo":
                return sendCode(req);
            case "fileUpload.mo":
            case "fileUploadBatch.mo":
                return upload(req);
            case "gettododot.mo":
                return todo(req);
            case "sk/jvAdpDoctorOrderList.mo":
                return work();
            case "imsetop.mo":
                return setOp(req);
            case "imConversationList.mo":
                return conversations(req);
            case "imFriendByPhones.mo":
                return friendsByPhones(req);
            case "signAudit.mo":
                return signAudit(req);
            case "imShare.mo":
                return share(req);
            case "checkAppVer.mo": {
                // Only a version newer than the app's is offered; none means the app is up to date.
                JsonObject out = ok();
                for (JsonObject v : coll("versions")) {
                    if (str(v.get("appVer")).compareTo(str(req.get("appVer"))) > 0) out.add("verObj", view(v));
                }
                return out;
            }
            case "bbs/statisticalData": {
                // The group's members: how many, and how many joined within 1, 7 and 30 days (no departures are kept).
                JsonObject group = find("bbsMembers", "groupid", str(req.get("groupid")));
                if (group == null) throw new Fail("记录不存在");
                List<JsonElement> members = new ArrayList<>();
                array(group.get("userdata")).forEach(members::add);
                array(group.get("docdata")).forEach(members::add);
                JsonObject out = ok(), data = new JsonObject();
                data.addProperty("total", members.size());
                for (int days : new int[]{1, 7, 30}) {
                    String since = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - days * 86400000L));
                    long joined = members.stream().filter(m -> str(m.getAsJsonObject().get("timeCreate")).compareTo(since) >= 0).count();
                    data.addProperty(String.format("%02dadd", days), joined);
                }
                out.add("data", data);
                return out;
            }
            case "sk/jvPsycDocQRode.mo": {
                // The QR image of the doctor's card link, as a PNG data URI.
                JsonObject doc = find("psycDocs", "psyerId", str(req.get("psyerId")));
                if (doc == null) throw new Fail("记录不存在");
                JsonObject out = ok(), data = new JsonObject();
                data.addProperty("value", "data:image/png;base64," + qrPng(str(doc.get("qrcodeUrl"))));
                out.add("img", data.get("value"));
                out.add("data", data);
                return out;
            }
            case "bloodPressureAdd.mo": {
                // Each reading gets its report (ppId), rated as bloodPressureGet.mo rates it.
                JsonObject out = generic(specs.get(path), req), r = coll("bloodPressures").get(0), report = new JsonObject();
                report.add("reportId", r.get("ppId"));
                report.addProperty("remark", "收缩压 " + str(r.get("preHigh")) + " mmHg，舒张压 " + str(r.get("preLow"))
                        + " mmHg：血压" + new String[]{"偏低", "正常", "偏高"}[pressureLevel(r)]);
                coll("reports").add(0, report);
                return out;
            }
            case "bloodPressureGet.mo":
            case "bloodSugarGet.mo": {
                // The latest reading, and the last week's readings counted by level.
                JsonObject out = generic(specs.get(path), req);
                String weekAgo = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - 7 * 86400000L));
                int[] n = new int[3];
                boolean sugar = path.equals("bloodSugarGet.mo");
                for (JsonObject r : select(sugar ? "bloodSugars" : "bloodPressures", ofFamily(req))) {
                    if (str(r.get("timeTest")).compareTo(weekAgo) > 0) n[sugar ? sugarLevel(r) : pressureLevel(r)]++;
                }
                out.addProperty("times", n[0] + n[1] + n[2]);
                out.addProperty("abnormalLowTimes", n[0]);
                out.addProperty("normalTimes", n[1]);
                out.addProperty("abnormalHighTimes", n[2]);
                return out;
            }
            case "weightGet.mo": {
                // The latest weight and the one before it, which the page compares.
                JsonObject out = generic(specs.get(path), req);
                List<JsonObject> weights = select("weights", ofFamily(req));
                if (weights.size() > 1) out.add("lastWeightObj", view(weights.get(1)));
                return out;
            }
            case "docOderList.mo":
            case "planList.mo":
            case "userPlanList.mo":
                // -1 asks for every status.
                for (String f : new String[]{"status", "isOk"}) if (num(req.get(f)) == -1) req.remove(f);
                break;
            case "addtcontent.mo": {
                // A topic carries its group's name and picture, which the group's topic lists show.
                JsonObject group = find("bbsGroups", "groupid", str(req.get("groupid")));
                if (group == null) throw new Fail("小组不存在");
                req.add("groupName", group.get("gname"));
                req.add("groupImg", group.get("imgUrl"));
                // A topic sent without a title (PublishFragment sends only descdata) is titled by its content.
                if (str(req.get("title")).isEmpty()) req.add("title", req.get("descdata"));
                break;
            }
            case "bbs/bbsGroupList": {
                // Each group counts its topics as bbssubjectlist.mo lists them.
                JsonObject out = generic(specs.get(path), req);
                for (JsonElement g : out.getAsJsonArray("data")) {
                    JsonObject group = new JsonObject();
                    group.add("groupid", g.getAsJsonObject().get("groupid"));
                    g.getAsJsonObject().add("contentNum", call("bbssubjectlist.mo", group).get("total"));
                }
                return out;
            }
            case "sportAdd.mo":
                // A date-time column keeps a bare date as that day at 00:00:00.
                dayStart(req, "logDate");
                break;
            case "servPlanAdd.mo":
                // Editing a plan (its id known) keeps its order when the request names none; planTime is a date-time.
                if (num(req.get("orderId")) == 0) req.remove("orderId");
                dayStart(req, "planTime");
                break;
            case "busiLog.mo":
                // Collecting (opType 1014101) an article (busiType 1000100106) sets its isFav, which newsStat.mo and
                // myFavList.mo read.
                if (num(req.get("opType")) == 1014101 && num(req.get("busiType")) == 1000100106L) {
                    JsonObject news = find("news", "newsId", str(req.get("busiId")));
                    if (news == null) throw new Fail("文章不存在");
                    news.add("isFav", req.get("status"));
                }
                break;
            case "docorderstepop.mo":
                // opType 0 accepts (status 1 appointed), 1 cancels (status 4).
                req.addProperty("status", num(req.get("opType")) == 0 ? 1 : 4);
                break;
            case "subscribeRecordsAdd.mo": {
                // Completing an appointment: the order becomes complete (status 2), the record its patient's.
                JsonObject order = find("appoints", "orderid", str(req.get("orderid")));
                if (order == null) throw new Fail("预约不存在");
                order.addProperty("status", 2);
                req.add("userid", order.get("userid"));
                break;
            }
            case "signImgCommit.mo": {
                // The contract's price (money in the lists) is the sum of its chosen packs' prices.
                JsonObject sign = find("signs", "signId", str(req.get("signId")));
                BigDecimal price = BigDecimal.ZERO;
                for (JsonElement id : array(sign == null ? null : sign.get("packIds"))) {
                    JsonObject pack = find("packs", "packId", str(id));
                    if (pack != null) price = price.add(new BigDecimal(str(pack.get("price"))));
                }
                req.addProperty("price", price.toPlainString());
                req.addProperty("money", price.toPlainString());
                break;
            }
            case "newSignList.mo":
                // Lists ask by 0 all, 1 to confirm (status 2), 3 serving (status 3); 6 and 7 (a client's signs, the
                // doctor's home list) are every status.
                req.addProperty("status", new String[]{"", "2", "", "3", "", "", "", ""}[(int) num(req.get("status"))]);
                break;
            case "perRegistList.mo":
                // The tabs ask by status 1 unconfirmed, 2 refused, 3 agreed; the records keep auditStatus 0, -1, 2
                // ("0," so that 0 still filters).
                req.addProperty("auditStatus", new String[]{"", "0,", "-1", "2"}[(int) num(req.get("status"))]);
                break;
            case "servOrderAudit.mo": {
                // The audit value becomes the order's state as the app's ServiceHelper.updateOrderStatus shows it.
                long audit = num(req.remove("status"));
                if (audit == 1) {
                    req.addProperty("status", 3);
                    req.addProperty("acceptTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
                }
                if (audit == 2) req.addProperty("status", 4);
                if (audit != 1) req.addProperty("isEnd", 1);
                if (audit != 1 && audit != 2) req.addProperty("cancelStatus", 2);
                break;
            }
            case "imApplyAdd.mo": {
                // The user applied to (account, a user id) audits the application.
                JsonObject to = find("users", "userId", str(req.get("account")));
                if (to == null) to = find("users", "account", str(req.get("account")));
                if (to == null) throw new Fail("用户不存在");
                req.add("auditUser", view(to));
                req.add("auditPhone", to.get("mobile"));
                break;
            }
            case "imNoteAdd.mo": {
                // Each recipient (a user id) is kept with the name the note lists show.
                JsonArray users = new JsonArray();
                for (JsonElement a : array(req.get("accounts"))) {
                    JsonObject u = find("users", "userId", str(a));
                    if (u != null) users.add(view(u));
                }
                req.add("userList", users);
                break;
            }
            case "imTagListAdd.mo":
                // A tag the doctor made up on the way (tagId 0) is created among the tags first.
                for (JsonElement t : array(req.get("tagList"))) {
                    if (num(t.getAsJsonObject().get("tagId")) != 0) continue;
                    t.getAsJsonObject().addProperty("tagId", ++seq);
                    JsonObject tag = new JsonObject();
                    tag.add("tagId", t.getAsJsonObject().get("tagId"));
                    tag.add("tagName", t.getAsJsonObject().get("tagName"));
                    coll("tags").add(tag);
                }
                break;
            case "docFavList.mo":
                // The followers who still follow; historyQuery 1 asks for everyone who ever did.
                if (num(req.get("historyQuery")) != 1) req.addProperty("gzStatus", 1);
                break;
            case "userPhoneChange.mo": {
                // The new phone is also the bound one.
                JsonObject out = generic(specs.get(path), req);
                bindPhone(find("users", "mobile", str(req.get("phone"))));
                return out;
            }
            case "servOrderList.mo":
                // 6 and 7 are the lists of every status (the doctor's home lists).
                if (num(req.get("status")) >= 6) req.remove("status");
                break;
            case "doctorUpdate.mo": {
                // The specialties come as names; the doctor keeps the diseases they name.
                JsonArray list = new JsonArray();
                for (String name : str(req.get("despSpecial")).split(",")) {
                    JsonObject d = find("diseases", "nameCn", name);
                    if (d != null) list.add(d.deepCopy());
                }
                req.add("diseaseList", list);
                break;
            }
            case "servInfoContrl.mo": {
                // contrlType 3 puts the pack on the shelf (status 1), 0 takes it off (status 2); 1 adds, 2 updates.
                long control = num(req.get("contrlType"));
                if (control == 3 || control == 0) req.addProperty("status", control == 3 ? 1 : 2);
                // A pack stored without an original price has its price as that.
                JsonObject out = generic(specs.get(path), req);
                for (JsonObject pack : coll("services")) if (str(pack.get("priceOri")).isEmpty()) pack.add("priceOri", pack.get("price"));
                return out;
            }
            case "servInfoList.mo": {
                // Each pack's dealUser counts its clients: the families with an order of it.
                JsonObject out = generic(specs.get(path), req);
                for (JsonElement pack : out.getAsJsonArray("dataList")) {
                    String id = str(pack.getAsJsonObject().get("servId"));
                    pack.getAsJsonObject().addProperty("dealUser", coll("servOrders").stream()
                            .filter(o -> str(o.get("servId")).equals(id)).map(o -> str(o.get("familyId"))).distinct().count());
                }
                return out;
            }
            case "servListByDate.mo": {
                // The day comes as y-M-d; each plan planned or done that day goes with its order.
                String[] day = str(req.get("date")).split("-");
                req.addProperty("date", String.format("%s-%02d-%02d", day[0], Integer.parseInt(day[1]), Integer.parseInt(day[2])));
                JsonObject out = generic(specs.get(path), req);
                JsonArray list = new JsonArray();
                for (JsonElement plan : out.getAsJsonArray("dataList")) {
                    JsonObject o = new JsonObject(), order = find("servOrders", "orderId", str(plan.getAsJsonObject().get("orderId")));
                    o.add("servBaseOrderObj", order == null ? null : view(order));
                    o.add("servPlanObj", plan);
                    list.add(o);
                }
                out.add("dataList", list);
                return out;
            }
            case "sk/jvPsycDocEdit.mo":
                // The app sends the lists as comma-separated text and reads them back as arrays.
                for (String f : new String[]{"despSpecial", "consultant"}) {
                    JsonArray a = new JsonArray();
                    for (String s : str(req.get(f)).split("[,，]")) {
                        if (!s.trim().isEmpty()) a.add(s.trim());
                    }
                    req.add(f, a);
                }
        }
        String[] spec = specs.get(path);
        if (spec == null) throw new Fail("接口不存在: " + path);
        return generic(spec, req);
    }

    // ---- the table-driven handler ----

    private JsonObject generic(String[] t, JsonObject req) {
        String[] colls = t[1].split(",");
        char kind = t[2].charAt(0);
        boolean write = "AUPY".indexOf(kind) >= 0;
        List<String[]> keys = new ArrayList<>(), conds = new ArrayList<>();
        List<String> sets = new ArrayList<>(), pays = new ArrayList<>();
        String codePhone = null;
        for (int i = 3; i < t.length; i++) {
            String k = t[i];
            if (k.equals("!code")) codePhone = checkCode(str(req.get("key")), str(req.get("code")), phoneOf(req));
            else if (k.startsWith(">")) pays.add(k.substring(1));
            else if (k.startsWith("#")) keys.add(cond(k.substring(1), req, true));
            else if (write) sets.add(k);
            else conds.add(cond(k, req, false));
        }
        for (String[] c : keys) {
            if (isDefault(c[2]) && c[0].equals("userId")) {
                JsonObject u = uid != 0 ? find("users", "userId", String.valueOf(uid))
                        : codePhone != null ? find("users", "account", codePhone) : null;
                if (u != null) c[2] = str(u.get("userId"));
            }
            if (isDefault(c[2]) && kind != 'A' && kind != 'P') throw new Fail("缺少参数: " + c[3]);
        }
        List<String[]> all = new ArrayList<>(keys);
        all.addAll(conds);
        List<JsonObject> sel = new ArrayList<>();
        if (kind != 'A' && !(kind == 'P' && keys.stream().anyMatch(c -> isDefault(c[2])))) {
            for (String c : colls) sel.addAll(select(c, all));
        }
        JsonObject rec = sel.isEmpty() ? null : sel.get(0);
        List<JsonObject> target = coll(colls[0]);
        if ((kind == 'G' || kind == 'U' || kind == 'D' || kind == 'Y') && rec == null) throw new Fail("记录不存在");
        if (kind == 'U' || kind == 'P' && rec != null) {
            for (JsonObject r : sel) write(r, req, sets);
        } else if (kind == 'D') {
            for (String c : colls) coll(c).removeIf(r -> sel.stream().anyMatch(s -> s == r));
        } else if (kind == 'A' || kind == 'P' || kind == 'Y') {
            String each = null;
            for (String s : sets) if (s.startsWith("*")) each = s.substring(1);
            JsonArray items = each == null ? null : array(req.get(each.substring(each.indexOf('=') + 1)));
            for (int i = 0; i < (items == null ? 1 : items.size()); i++) {
                JsonObject r = kind == 'Y' ? rec.deepCopy() : new JsonObject();
                write(r, kind == 'Y' ? new JsonObject() : req, sets);
                if (items != null) r.add(each.substring(0, each.indexOf('=')), items.get(i));
                for (String[] c : keys) {
                    String name = c[0].split("\\|")[0];
                    if (kind == 'P' && !isDefault(c[2])) r.add(name, c[2].matches("-?\\d+") ? new JsonPrimitive(Long.parseLong(c[2])) : new JsonPrimitive(c[2]));
                    else if (keys.get(0) == c) r.addProperty(name, ++seq);
                }
                target.add(0, r);
                rec = r;
            }
        }
        JsonObject out = ok();
        List<JsonObject> page = sel;
        if (kind == 'L') {
            int size = (int) num(req.get("pageSize")), no = Math.max(1, (int) num(req.get("pageNum")));
            int from = size > 0 ? Math.min(sel.size(), (no - 1) * size) : 0;
            page = sel.subList(from, size > 0 ? Math.min(sel.size(), from + size) : sel.size());
            out.addProperty("total", sel.size());
            out.addProperty("end", from + page.size() >= sel.size());
        }
        for (String p : pays) {
            int eq = p.indexOf('=');
            String name = eq < 0 ? p : p.substring(0, eq), src = eq < 0 ? null : p.substring(eq + 1);
            JsonElement v = payload(name, src, kind, rec, sel, page, req, all);
            if (v != null) put(out, name, v);
        }
        return out;
    }

    /** {lhs, op, wanted value, request field}. */
    private String[] cond(String tok, JsonObject req, boolean key) {
        if (tok.startsWith("~")) return new String[]{"", "~", str(req.get(tok.substring(1))), tok};
        int eq = tok.indexOf('=');
        String lhs = eq < 0 ? tok : tok.substring(0, eq), rhs = eq < 0 ? tok : tok.substring(eq + 1), op = "=";
        if (!lhs.isEmpty() && "<>^:".indexOf(lhs.charAt(lhs.length() - 1)) >= 0) {
            op = lhs.charAt(lhs.length() - 1) + "=";
            lhs = lhs.substring(0, lhs.length() - 1);
        }
        String want = "";
        if (op.equals(":=")) want = str(constant(rhs));
        else for (String r : rhs.split("\\|")) {
            JsonElement v = at(req, r);
            if (!isDefault(str(v))) {
                want = v.isJsonArray() ? join(v.getAsJsonArray()) : str(v);
                break;
            }
        }
        return new String[]{lhs, key ? "#" : op, want, rhs};
    }

    private List<JsonObject> select(String coll, List<String[]> conds) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : coll(coll)) {
            boolean ok = true;
            for (String[] c : conds) ok &= test(r, c);
            if (ok) out.add(r);
        }
        return out;
    }

    private boolean test(JsonObject r, String[] c) {
        if (isDefault(c[2])) return true;
        if (c[1].equals("~")) {
            for (Map.Entry<String, JsonElement> e : r.entrySet()) {
                if (e.getValue().isJsonPrimitive() && e.getValue().getAsString().contains(c[2])) return true;
            }
            return false;
        }
        boolean present = false;
        for (String n : c[0].split("\\|")) {
            JsonElement v = at(r, n);
            if (v == null || v.isJsonNull()) continue;
            present = true;
            String s = str(v);
            for (String w : c[1].equals("=") || c[1].equals("#") ? c[2].split(",") : new String[]{c[2]}) {
                String p = s.length() > w.length() ? s.substring(0, w.length()) : s;
                if (c[1].equals(">=") ? s.compareTo(w) >= 0 : c[1].equals("<=") ? p.compareTo(w) <= 0
                        : c[1].equals("^=") ? s.startsWith(w) : s.equals(w)) return true;
            }
        }
        return !present && !c[1].equals("#");
    }

    private void write(JsonObject r, JsonObject req, List<String> sets) {
        List<String> mapped = new ArrayList<>();
        for (String s : sets) {
            if (s.matches("[\\w.]+=[\\w.]+")) mapped.add(s.substring(s.indexOf('=') + 1));
        }
        for (Map.Entry<String, JsonElement> e : req.entrySet()) {
            if (!e.getValue().isJsonNull() && !mapped.contains(e.getKey())) r.add(e.getKey(), e.getValue().deepCopy());
        }
        for (String s : sets) {
            int eq = s.indexOf('=');
            if (eq < 1) continue;
            char op = s.charAt(eq - 1);
            if (s.startsWith("+") || s.startsWith("-")) {
                String[] a = s.substring(1).split("[:=]");
                listOp(r, a[0], a[1], array(req.get(a[2])), s.startsWith("+"));
            } else if (op == ':') {
                r.add(s.substring(0, eq - 1), constant(s.substring(eq + 1)));
            } else if (op == '?') {
                if (isDefault(str(r.get(s.substring(0, eq - 1))))) r.add(s.substring(0, eq - 1), constant(s.substring(eq + 1)));
            } else if (!s.startsWith("*") && req.has(s.substring(eq + 1))) {
                r.add(s.substring(0, eq), req.get(s.substring(eq + 1)).deepCopy());
            }
        }
    }

    /** Adds {key: v} to r[list] for each v not yet there, or removes the elements whose key is in vals. */
    private static void listOp(JsonObject r, String list, String key, JsonArray vals, boolean add) {
        JsonArray a = r.has(list) && r.get(list).isJsonArray() ? r.getAsJsonArray(list) : new JsonArray();
        for (JsonElement v : vals) {
            boolean has = false;
            for (Iterator<JsonElement> it = a.iterator(); it.hasNext(); ) {
                if (str(it.next().getAsJsonObject().get(key)).equals(str(v))) {
                    has = true;
                    if (!add) it.remove();
                }
            }
            if (!has && add) {
                JsonObject o = new JsonObject();
                o.add(key, v);
                a.add(o);
            }
        }
        r.add(list, a);
    }

    private JsonElement payload(String name, String src, char kind, JsonObject rec, List<JsonObject> sel,
                                List<JsonObject> page, JsonObject req, List<String[]> conds) {
        if (src == null) {
            if (kind == 'L') return views(page);
            src = name;
        }
        if (src.equals("*")) return rec == null ? null : view(rec);
        if (src.equals("@user")) return user();
        if (src.startsWith("*@")) {
            List<JsonObject> l = select(src.substring(2), loose(conds));
            return l.isEmpty() ? null : view(l.get(0));
        }
        if (src.startsWith("@")) return views(select(src.substring(1), loose(conds)));
        if (src.startsWith("#")) return new JsonPrimitive(src.length() > 1 ? select(src.substring(2), loose(conds)).size() : sel.size());
        if (src.startsWith("+")) {
            BigDecimal sum = BigDecimal.ZERO;
            for (JsonObject r : sel) {
                try {
                    sum = sum.add(new BigDecimal(str(r.get(src.substring(1)))));
                } catch (NumberFormatException ignored) {
                }
            }
            return new JsonPrimitive(sum.stripTrailingZeros().toPlainString());
        }
        if (src.startsWith(".")) {
            JsonArray a = new JsonArray();
            for (JsonObject r : sel) {
                JsonElement v = r.get(src.substring(1));
                if (v != null && !a.contains(v)) a.add(v);
            }
            return a;
        }
        if (src.startsWith("/")) {
            String[] g = src.substring(1).split(":");
            Map<String, JsonArray> groups = new LinkedHashMap<>();
            Map<String, JsonElement> keys = new HashMap<>();
            for (JsonObject r : sel) {
                String k = str(r.get(g[0]));
                keys.putIfAbsent(k, r.get(g[0]));
                groups.computeIfAbsent(k, x -> new JsonArray()).add(view(r));
            }
            JsonArray a = new JsonArray();
            for (Map.Entry<String, JsonArray> e : groups.entrySet()) {
                if (g.length == 1) {
                    a.add(e.getValue());
                    continue;
                }
                JsonObject o = new JsonObject();
                o.add(g[1], keys.get(e.getKey()));
                if (g[2].startsWith("#")) o.addProperty(g[2].substring(1), e.getValue().size());
                else o.add(g[2], e.getValue());
                a.add(o);
            }
            return a;
        }
        JsonElement v = at(rec, src);
        return v != null ? v : req.get(src);
    }

    /** The value at a dotted path (a.b) of the object, or null. */
    private static JsonElement at(JsonElement v, String path) {
        for (String part : path.split("\\.")) v = v != null && v.isJsonObject() ? v.getAsJsonObject().get(part) : null;
        return v;
    }

    /** Conditions for another collection: keys that the other records lack are ignored. */
    private static List<String[]> loose(List<String[]> conds) {
        List<String[]> out = new ArrayList<>();
        for (String[] c : conds) out.add(c[1].equals("#") ? new String[]{c[0], "=", c[2], c[3]} : c);
        return out;
    }

    // ---- special handlers ----

    private JsonObject login(JsonObject req) {
        String account = str(req.get("account"));
        JsonObject u = find("users", "account", account);
        if (u == null) u = find("users", "mobile", account);
        if (u == null) throw new Fail("账号不存在");
        long type = num(req.get("loginType"));
        if (type == 2 || type == 1000100104L) {
            checkCode(str(req.get("key")), str(req.get("pwd")), account);
        } else if (!str(req.get("pwd")).equals(str(u.get("pwd")))) {
            throw new Fail("密码错误");
        }
        return session(u);
    }

    private JsonObject register(JsonObject req) {
        String account = str(req.get("account"));
        checkCode(str(req.get("key")), str(req.get("code")), account);
        if (find("users", "account", account) != null) throw new Fail("该手机号已注册");
        JsonObject u = new JsonObject();
        u.addProperty("userId", ++seq);
        u.addProperty("account", account);
        u.addProperty("mobile", account);
        u.addProperty("nickName", account);
        u.add("sysType", req.get("sysType"));
        bindPhone(u);
        coll("users").add(u);
        return session(u);
    }

    /** A user's mobile is the bound phone: the userAccountList entry of accountType 1010102. */
    private static void bindPhone(JsonObject u) {
        if (!u.has("mobile")) return;
        JsonObject phone = new JsonObject();
        phone.addProperty("accountType", 1010102);
        phone.add("account", u.get("mobile"));
        JsonArray list = new JsonArray();
        list.add(phone);
        u.add("userAccountList", list);
    }

    private JsonObject session(JsonObject u) {
        String tid = UUID.randomUUID().toString().replace("-", "");
        sessions.put(tid, num(u.get("userId")));
        uid = num(u.get("userId"));
        u.addProperty("tid", tid);
        u.addProperty("imUserSign", "sig-" + uid + "-" + Long.toHexString(random.nextLong()));
        JsonObject out = ok();
        out.addProperty("tid", tid);
        out.add("imUserSign", u.get("imUserSign"));
        out.add("userObj", view(u));
        if (u.has("userOrgObj")) out.add("userOrgObj", u.get("userOrgObj"));
        return out;
    }

    private JsonObject sendCode(JsonObject req) {
        String phone = phoneOf(req);
        if (phone.isEmpty()) throw new Fail("请输入手机号");
        String key = UUID.randomUUID().toString().replace("-", "");
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(key, new String[]{phone, code});
        System.out.println("SMS to " + phone + ": 验证码 " + code + " (key " + key + ")");
        JsonObject out = ok();
        out.addProperty("key", key);
        return out;
    }

    private String checkCode(String key, String code, String phone) {
        String[] c = codes.get(key);
        if (c == null || !c[1].equals(code) || !phone.isEmpty() && !phone.equals(c[0])) throw new Fail("验证码错误");
        return c[0];
    }

    private static String phoneOf(JsonObject req) {
        for (String f : new String[]{"phone", "mobile", "account"}) {
            if (!str(req.get(f)).isEmpty()) return str(req.get(f));
        }
        return "";
    }

    private JsonObject upload(JsonObject req) {
        JsonArray data = req.has("fileList") ? array(req.get("fileList")) : array(req.get("fileData"));
        if (data.size() == 0) throw new Fail("缺少文件数据");
        JsonArray urls = new JsonArray();
        for (JsonElement d : data) {
            String s = str(d);
            String name = ++seq + "." + (str(req.get("fileExt")).isEmpty() ? "jpg" : str(req.get("fileExt")));
            files.put(name, Base64.getMimeDecoder().decode(s.substring(s.indexOf(',') + 1)));
            JsonObject f = req.deepCopy();
            f.remove("fileData");
            f.remove("fileList");
            f.addProperty("fileId", seq);
            f.addProperty("fileUrl", baseUrl() + "files/" + name);
            coll("files").add(0, f);
            urls.add(f.get("fileUrl"));
        }
        JsonObject out = ok();
        out.add("fileUrl", urls.get(0));
        out.add("dataList", urls);
        return out;
    }

    private JsonObject todo(JsonObject req) {
        String keys = "," + join(array(req.get("keys"))) + ",";
        JsonArray list = new JsonArray();
        for (String[] t : TODO) {
            if (!keys.equals(",,") && !keys.contains("," + t[0] + ",")) continue;
            JsonObject o = new JsonObject();
            o.addProperty("key", Integer.parseInt(t[0]));
            o.addProperty("num", select(t[1], java.util.Collections.singletonList(new String[]{t[2], "#", str(constant(t[3])), t[2]})).size());
            list.add(o);
        }
        JsonObject out = ok();
        out.add("dataList", list);
        return out;
    }

    /** sk/jvAdpDoctorOrderList.mo: the pending orders of each kind that WorkNoticeFragment handles. */
    private JsonObject work() {
        JsonArray list = new JsonArray();
        for (String[] w : WORK) {
            List<String[]> pending = new ArrayList<>();
            for (String c : w[3].split(" ")) pending.add(new String[]{c.split("=")[0], "=", c.split("=")[1], ""});
            for (JsonObject r : select(w[1], pending)) {
                JsonObject client = r.has("clientUserObj") ? r.getAsJsonObject("clientUserObj") : r, o = new JsonObject();
                JsonObject u = find("users", "userId", str(client.get("userId")));
                o.add("time", r.get("createTime"));
                o.add("name", u.get("userName"));
                o.addProperty("gender", num(u.get("gender")) == 2 ? 0 : num(u.get("gender")) == 1 ? 1 : -1); // the list's reader: 1 man, 0 woman
                o.addProperty("age", Integer.parseInt(new SimpleDateFormat("yyyy").format(new Date())) - Integer.parseInt(str(u.get("birth")).substring(0, 4)));
                o.add("stutas", r.get("status"));
                o.add("orderid", r.get(w[2]));
                o.addProperty("oderType", Long.parseLong(w[0]));
                o.addProperty("oderMsg", str(r.get("servName")) + w[4]);
                list.add(o);
            }
        }
        JsonObject out = ok();
        out.add("orderItmes", list);
        return out;
    }

    /** A reading's level as the app rates its systolic value (HealthUtils.bloodPressureLevel): 0 low, 1 normal, 2 high. */
    private static int pressureLevel(JsonObject r) {
        long high = num(r.get("preHigh"));
        return high < 90 ? 0 : high < 120 ? 1 : 2;
    }

    /** A blood sugar reading's level as the app rates it (HealthUtils.bloodSugarStringRes): 0 low, 1 normal, 2 high. */
    private static int sugarLevel(JsonObject r) {
        float value = r.get("bsValue").getAsFloat();
        return value <= 4.4F ? 0 : value <= (num(r.get("bsType")) == 1025102L ? 7.0F : 10.0F) ? 1 : 2;
    }

    /** A bare date (yyyy-MM-dd) in the field becomes that day at 00:00:00. */
    private static void dayStart(JsonObject req, String field) {
        if (str(req.get(field)).length() == 10) req.addProperty(field, str(req.get(field)) + " 00:00:00");
    }

    /** The condition that selects a family's records. */
    private static List<String[]> ofFamily(JsonObject req) {
        return java.util.Collections.singletonList(new String[]{"familyId", "#", str(req.get("familyId")), "familyId"});
    }

    /** imConversationList.mo: name and face of each chat: an IM group, a helper group by its client, or a user. */
    private JsonObject conversations(JsonObject req) {
        JsonArray list = new JsonArray();
        for (JsonElement a : array(req.get("accounts"))) {
            String id = str(a);
            JsonObject g = find("groups", "groupId", id), h = find("helperGroups", "groupId", id);
            JsonObject u = h != null ? find("patients", "account", str(h.get("userId"))) : find("users", "account", id);
            if (u == null) u = find("users", "userId", id);
            JsonObject o = new JsonObject();
            o.addProperty("account", id);
            if (g != null) {
                o.add("nick", g.get("groupName"));
                o.add("faceUrl", g.get("faceUrl"));
                o.add("groupType", g.get("groupType"));
            } else if (u != null) {
                o.add("nick", u.has("nick") ? u.get("nick") : u.get("nickName"));
                o.add("faceUrl", u.get("photoUrl"));
                o.add("sysType", u.get("sysType"));
            } else {
                continue;
            }
            list.add(o);
        }
        JsonObject out = ok();
        out.add("dataList", list);
        return out;
    }

    /** imFriendByPhones.mo: each phone sent that a registered user holds, with that user and the family it keeps. */
    private JsonObject friendsByPhones(JsonObject req) {
        JsonArray list = new JsonArray();
        for (JsonElement p : array(req.get("phones"))) {
            JsonObject u = find("users", "mobile", str(p));
            if (u == null) continue;
            JsonObject o = new JsonObject();
            o.add("phone", p);
            o.add("userObj", view(u));
            o.add("familyId", u.get("familyId"));
            o.add("relId", u.get("relId"));
            list.add(o);
        }
        JsonObject out = ok();
        out.add("dataList", list);
        return out;
    }

    /** imsetop.mo: opType 1 create, 2 rename, 3 delete, 4 add members, 5 remove members. */
    private JsonObject setOp(JsonObject req) {
        long op = num(req.get("opType"));
        JsonObject set = op == 1 ? new JsonObject() : find("sets", "setId", str(req.get("setId")));
        if (set == null) throw new Fail("分组不存在");
        if (op == 1) {
            set.addProperty("setId", ++seq);
            coll("sets").add(0, set);
        }
        if (op == 1 || op == 2) set.add("setName", req.get("setName"));
        if (op == 3) coll("sets").remove(set);
        if (op == 1 || op == 4 || op == 5) listOp(set, "memberList", "account", array(req.get("memberList")), op != 5);
        return ok();
    }

    /** signAudit.mo: the rule the app applies to its own copy (SignHelper.updateSignStatus). */
    private JsonObject signAudit(JsonObject req) {
        long op = num(req.get("opType")), status = num(req.get("status"));
        for (JsonElement id : array(req.get("signIds"))) {
            JsonObject s = find("signs", "signId", str(id));
            if (s == null) throw new Fail("签约记录不存在");
            s.add("cancelDesp", req.get("desp"));
            if (op == 1 && status == 1) s.addProperty("status", 3);
            else if (op == 1 && status == -1 || op == 2) {
                s.addProperty("isEnd", 1);
                s.addProperty("cancelStatus", op == 1 ? 2 : status);
            }
        }
        return ok();
    }

    /** imShare.mo: the shared record under its ShareItem field; userAction is the shareType. */
    private JsonObject share(JsonObject req) {
        JsonObject item = new JsonObject();
        item.add("userAction", req.get("shareType"));
        for (String[] s : SHARES) {
            if (s[0].equals(str(req.get("shareType")))) {
                JsonObject r = find(s[1], s[2], str(req.get("id")));
                if (r == null) throw new Fail("分享内容不存在");
                item.add(s[3], view(r));
            }
        }
        JsonObject rec = req.deepCopy();
        rec.addProperty("shareId", ++seq);
        rec.add("imShare", item);
        coll("shares").add(0, rec);
        JsonObject out = ok();
        out.add("imShare", item);
        return out;
    }

    // ---- store and JSON helpers ----

    private List<JsonObject> coll(String name) {
        return db.computeIfAbsent(name, k -> new ArrayList<>());
    }

    private JsonObject find(String coll, String field, String value) {
        for (JsonObject r : coll(coll)) if (!value.isEmpty() && str(r.get(field)).equals(value)) return r;
        return null;
    }

    private JsonElement user() {
        JsonObject u = find("users", "userId", String.valueOf(uid));
        return u == null ? null : view(u);
    }

    /** A record as sent: a user carries its doctor detail (doctors collection) as expertObj. */
    private JsonObject view(JsonObject r) {
        JsonObject v = r.deepCopy();
        if (coll("users").stream().anyMatch(u -> u == r)) {
            JsonObject d = find("doctors", "userId", str(r.get("userId")));
            if (d != null) v.add("expertObj", d.deepCopy());
        }
        return v;
    }

    private JsonArray views(List<JsonObject> list) {
        JsonArray a = new JsonArray();
        for (JsonObject r : list) a.add(view(r));
        return a;
    }

    private JsonElement constant(String c) {
        switch (c) {
            case "@uid":
                return new JsonPrimitive(uid);
            case "@now":
                return new JsonPrimitive(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            case "@seq":
                return new JsonPrimitive(++seq);
            case "@user":
                JsonElement u = user();
                return u == null ? JsonNull.INSTANCE : u;
            case "@account":
                JsonObject o = find("users", "userId", String.valueOf(uid));
                return o == null ? JsonNull.INSTANCE : o.get("account");
            default:
                return JsonParser.parseString(c);
        }
    }

    private static void put(JsonObject out, String path, JsonElement v) {
        String[] parts = path.split("\\.");
        for (int i = 0; i < parts.length - 1; i++) {
            if (!out.has(parts[i])) out.add(parts[i], new JsonObject());
            out = out.getAsJsonObject(parts[i]);
        }
        out.add(parts[parts.length - 1], v);
    }

    private static String qrPng(String text) {
        try {
            BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
            BufferedImage img = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < m.getWidth(); x++) {
                for (int y = 0; y < m.getHeight(); y++) img.setRGB(x, y, m.get(x, y) ? 0 : 0xFFFFFF);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            return Base64.getEncoder().encodeToString(out.toByteArray());
        } catch (WriterException | IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static JsonObject ok() {
        JsonObject out = new JsonObject();
        out.addProperty("rtnCode", 1);
        out.addProperty("rtnMsg", "成功");
        return out;
    }

    private static String str(JsonElement e) {
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static long num(JsonElement e) {
        try {
            return new BigDecimal(str(e)).longValue();
        } catch (NumberFormatException x) {
            return 0;
        }
    }

    private static boolean isDefault(String s) {
        return s.isEmpty() || s.equals("false") || s.equals("[]") || s.matches("0(\\.0*)?");
    }

    private static JsonArray array(JsonElement e) {
        if (e != null && e.isJsonArray()) return e.getAsJsonArray();
        JsonArray a = new JsonArray();
        if (e != null && !e.isJsonNull() && !str(e).isEmpty()) a.add(e);
        return a;
    }

    private static String join(JsonArray a) {
        StringBuilder b = new StringBuilder();
        for (JsonElement e : a) b.append(b.length() > 0 ? "," : "").append(str(e));
        return b.toString();
    }
}
