/*
 * Routes: the endpoints of AgencyServer, the stand-in for the app's own server (tests and local runs
 * only). Each answers as its caller in the app reads it: mostly [{"RESULT":"OK"},{data}]; the version
 * checks and multipart uploads a bare array or object. Runs under AgencyServer.LOCK.
 */
package agencyserver;

import org.json.*;

import java.text.SimpleDateFormat;
import java.util.*;

final class Routes {
    private static final String IMG = "http://image.realty.example";
    private static final int PAGE = 10; // alarms and notices per page
    /** The offerings list row's keys: strings, ints, strings, in OfferingsList's order. */
    private static final String[] ROW_S = {"STATUS_CD", "OFFERINGS_CD", "OFFERINGS_GBN", "OFFER_GBN", "NAVER_UID",
            "VERIFICATION_GBN", "VERIFICATION_GBN_STR", "CONFIRM_YMD", "OFFERINGS_TITLE", "PRC_STR", "OFFERINGS_INFO",
            "OWNER", "OWNER_RELATION", "TEL_DISPLAY_GBN_STR", "FAIL_MSG", "REPORT_DATE_STR", "REPORT_GBN", "REPORT_DESC",
            "REPORT_SEQ", "TR_SENDSTAT", "TR_RSLTSTAT", "STATUS_GBN_NM", "LAST_API_ID", "STATUS_GBN"},
            ROW_I = {"TR_SEND_COUNT2", "RE_FAX_COUNT2", "AFTER105_FAX_COUNT2"},
            ROW_S2 = {"FAIL_CAUSE", "HIDDEN_MEMO", "O_FILE_PATH", "D_FILE_PATH"},
            COUNTS = {"SERVICE_CNT", "WAITING_CNT", "FAIL_CNT", "SAME_COMPLETE_CNT", "SAME_REPORT_CNT", "REPORT_CNT"};

    private Routes() { }

    /** Offering images (one colour each, from IMG) and the seed agencies' premium photos, as files to serve. */
    static void seedFiles() throws Exception {
        JSONArray ags = d().getJSONArray("agencies");
        for (int i = 0; i < ags.length(); i++) {
            JSONObject a = ags.getJSONObject(i);
            if (!a.optString("IS_PREMIUM_PHOTO").isEmpty()) AgencyServer.files.put("/premium/" + a.getString("IS_PREMIUM_PHOTO"), AgencyServer.png(160, 200, "8899AA"));
            JSONArray os = a.getJSONArray("OFFERINGS");
            for (int j = 0; j < os.length(); j++) {
                JSONArray c = os.getJSONObject(j).optJSONArray("IMG");
                for (int k = 0; c != null && k < c.length(); k++) AgencyServer.files.put(img(os.getJSONObject(j), k), AgencyServer.png(120, 90, c.getString(k)));
            }
        }
    }

    /** The reply: a String (JSON or HTML), a byte[] (a file) or null (404). */
    static Object route(String path, Map<String, String> p, Map<String, byte[]> up) throws Exception {
        if (AgencyServer.files.containsKey(path)) return AgencyServer.files.get(path);
        if (!path.matches("/novo-agency-android(-test)?/view/.+")) return null;
        String name = path.substring(path.lastIndexOf('/') + 1);
        JSONObject v = d().getJSONObject("version"), a = find(d().getJSONArray("agencies"), "AGENCY_CD", p.get("agency_cd"));
        switch (name) {
            case "prc_NewAppVersion2.neo": return pick(v, "VERSION_CODE", "VERSION_NAME", "FORCE_UPDATE", "DESC").toString();
            case "prc_AppVersion.neo": return new JSONArray().put(obj("VERSION", pick(v, "VERSION_CODE", "VERSION_NAME", "NECESSARY"))).toString();
            case "ProfileImageWrite.neo": return profileImage(up.get("image_nm"));
            case "OfferingsCheckFaxRequest.neo": return fax(p.get("trans_seq"), up.get("image_nm"));
            case "NewLoginData.neo": {
                JSONObject u = login(p.get("id"), p.get("pw"), null);
                return u == null ? res("LOGIN_FAIL") : ok(view(u));
            }
            case "MainDisplayData.neo": return home(login(p.get("id"), p.get("pw"), p.get("agency_cd")));
            case "PopupListData.neo": {
                JSONArray l = new JSONArray(), ps = d().getJSONArray("popups");
                for (int i = 0; i < ps.length(); i++) l.put(pick(ps.getJSONObject(i), "ID", "TITLE"));
                return ok(obj("LIST", l));
            }
            case "Popup.neo": {
                JSONObject pu = find(d().getJSONArray("popups"), "ID", p.get("id"));
                return pu == null ? null : html(pu.getString("TITLE"), pu.getString("BODY"));
            }
            case "NoticePageData.neo": {
                int i = indexOf(d().getJSONArray("notices"), p.get("seq"));
                return i < 0 ? res("NO_DATA") : ok(obj("NOTICE_NO", String.valueOf(i + 1), "SEQ", p.get("seq")));
            }
            case "NoticeList.neo": return notices(p.get("NoticeSeq"), p.get("page"));
            case "NoticeDetail.neo": return notices(p.get("seq"), null);
            case "AreaCalculator.neo": return calc("면적 계산", "㎡", "평", "/3.3058");
            case "Brokerage.neo": return calc("중개보수 계산(0.5%)", "만원", "만원", "*0.005");
            case "PrivateMain.neo": return html("개인정보처리방침", "<p>개인정보는 서비스 제공에만 씁니다. (예시)</p>");
            case "AgrementMain.neo": return html("회원약관", "<p>회원의 서비스 이용 조건을 정합니다. (예시)</p>");
            default: if (a == null) return res("FAIL");
        }
        switch (name) {
            case "CounselRequestMemberInfo.neo":
            case "SmsMemberInfo.neo":
            case "ProfileMemberInfo.neo": return ok(view(a));
            case "ShortUrlApi.neo": return ok(obj("SHORT_URL", "http://www.realty.example/s/" + a.getString("AGENCY_CD")));
            case "GoodsJoinInfoData.neo": return ok(obj("LIST", a.getJSONArray("GOODS")));
            case "FaxData.neo": return ok(obj("LIST", a.getJSONArray("FAX")));
            case "OfferingsListData.neo": {
                JSONArray l = new JSONArray(), os = a.getJSONArray("OFFERINGS");
                String cd = p.get("offerings_cd");
                for (int i = 0; i < os.length(); i++) {
                    JSONObject o = os.getJSONObject(i);
                    if (o.getString("STATUS_CD").equals(p.get("status_cd")) && (cd == null || cd.isEmpty() || cd.equals(o.getString("OFFERINGS_CD")))) l.put(row(o));
                }
                return ok(obj("LIST", l));
            }
            case "OfferingsStatusHandle.neo": {
                JSONObject o = find(a.getJSONArray("OFFERINGS"), "OFFERINGS_CD", p.get("offerings_cd"));
                String to = String.valueOf(p.get("target_status")), from = p.get("status_cd");
                if (o == null || !to.matches("[1-6]") || from != null && !from.equals(o.getString("STATUS_CD"))) return res("FAIL");
                return ok(pick(o.put("STATUS_CD", to), "OFFERINGS_CD", "STATUS_CD"));
            }
            case "OfferingsDetailData.neo": {
                JSONObject o = find(a.getJSONArray("OFFERINGS"), "OFFERINGS_CD", p.get("offerings_cd"));
                if (o == null) return res("FAIL");
                if (!d().has("TRANS")) d().put("TRANS", new JSONObject());
                String seq = String.valueOf(100001 + d().getJSONObject("TRANS").length());
                d().getJSONObject("TRANS").put(seq, obj("AGENCY_CD", a.getString("AGENCY_CD"), "OFFERINGS_CD", o.getString("OFFERINGS_CD")));
                JSONObject r = strs(pick(a, "AGENCY_NM", "REP_TEL", "NAVER_CHARGE_PRC"), o, "VERIFICATION_GBN", "NAVER_UID", "PRC_STR", "OWNER_RELATION", "VERIFICATION_YMD");
                return ok(r.put("TRANS_SEQ", seq).put("ADDRESS", o.optString("ADDR")).put("OFFER_GBN_NM", nameOf(o.optString("OFFER_GBN")))
                        .put("OWNER_NM", o.optString("OWNER")).put("IS_EMPTY", o.optString("IS_EMPTY", "Y")));
            }
            case "CounselRequestWrite.neo": {
                boolean valid = !trim(p.get("tel")).isEmpty() && !trim(p.get("req_nm")).isEmpty();
                if (valid) {
                    if (!a.has("COUNSELS")) a.put("COUNSELS", new JSONArray());
                    a.getJSONArray("COUNSELS").put(new JSONObject(p));
                }
                return ok(obj("IS_SUCCESS", valid ? "Y" : "N"));
            }
            case "ProfileWrite.neo": {
                String ph = trim(p.get("is_premium_photo"));
                if (!AgencyServer.files.containsKey("/premium/" + ph)) return res("FAIL");
                a.put("IS_PREMIUM_PHOTO", ph);
                return ok(obj("RESULT", "OK"));
            }
            case "AlarmTopData.neo": {
                JSONArray al = a.getJSONArray("ALARMS");
                return al.length() == 0 ? res("NO_DATA") : ok(alarm(a, al, 0));
            }
            case "AlarmData.neo": {
                JSONArray al = a.getJSONArray("ALARMS"), l = new JSONArray();
                int page = Math.max(1, num(p.get("page"), 1));
                for (int i = (page - 1) * PAGE; i < Math.min(page * PAGE, al.length()); i++) l.put(alarm(a, al, i));
                return ok((l.length() > 0 ? obj("LIST", l) : obj()).put("IS_MORE", page * PAGE < al.length()));
            }
            default: return null;
        }
    }

    /** Multipart upload of the profile photo; its path is then served at PREMIUM_HTTP + path. */
    private static String profileImage(byte[] img) throws Exception {
        if (img == null || img.length == 0) return obj("RESULT", "FAIL").toString();
        String path = "upload/p" + (AgencyServer.files.size() + 1) + ".jpg";
        AgencyServer.files.put("/premium/" + path, img);
        return obj("RESULT", "OK", "IMG_PATH", path).toString();
    }

    /** Multipart fax of a signed form: keeps the image, adds a fax history row, marks the offering as sending. */
    private static String fax(String transSeq, byte[] img) throws Exception {
        JSONObject t = d().has("TRANS") ? d().getJSONObject("TRANS").optJSONObject(String.valueOf(transSeq)) : null;
        if (t == null || img == null || img.length == 0) return obj("RESULT", "FAIL", "MSG", "unknown trans_seq or no image").toString();
        JSONObject a = find(d().getJSONArray("agencies"), "AGENCY_CD", t.getString("AGENCY_CD"));
        JSONObject o = find(a.getJSONArray("OFFERINGS"), "OFFERINGS_CD", t.getString("OFFERINGS_CD"));
        JSONArray old = a.getJSONArray("FAX"), fax = new JSONArray();
        String file = "/fax/" + transSeq + "_" + (old.length() + 1) + ".jpg";
        AgencyServer.files.put(file, img);
        fax.put(obj("YMD", new SimpleDateFormat("yyyy.MM.dd").format(new Date()), "OFFERINGS_CD", o.getString("OFFERINGS_CD"),
                "CLIENT_NM", o.optString("OWNER"), "PROGRESS", "전송대기", "TR_SENDSTAT", "0", "FILE", IMG + file));
        for (int i = 0; i < old.length(); i++) fax.put(old.get(i));
        a.put("FAX", fax);
        o.put("TR_SENDSTAT", "0").put("TR_RSLTSTAT", "").put("TR_SEND_COUNT2", o.optInt("TR_SEND_COUNT2") + 1);
        return obj("RESULT", "OK").toString();
    }

    /** The dashboard, read by HomeMain as a JSONArray: LOGIN_FAIL, or counts by status and the newest notice. */
    private static String home(JSONObject a) throws Exception {
        if (a == null) return res("LOGIN_FAIL");
        int[] n = new int[8];
        JSONArray os = a.getJSONArray("OFFERINGS"), ns = d().getJSONArray("notices");
        for (int i = 0; i < os.length(); i++) n[Math.min(7, Math.max(0, num(os.getJSONObject(i).getString("STATUS_CD"), 0)))]++;
        JSONObject r = pick(a, "AGENCY_NM", "REP_TEL", "NAVER_FOCUS_CNT", "NAVER_CHARGE_PRC", "COUPON_CNT"), top = null;
        for (int i = 0; i < 6; i++) r.put(COUNTS[i], String.valueOf(n[i + 1]));
        for (int i = 0; i < ns.length(); i++)
            if (top == null || num(ns.getJSONObject(i).getString("SEQ"), 0) > num(top.getString("SEQ"), 0)) top = ns.getJSONObject(i);
        return ok(r.put("NOTICE_INFO", top == null ? "0____공지사항이 없습니다." : top.getString("SEQ") + "____" + top.getString("TITLE")));
    }

    /** The notice list page, PAGE a page (newest first); the chosen notice is shown above it. */
    private static String notices(String seq, String page) throws Exception {
        JSONArray ns = d().getJSONArray("notices");
        StringBuilder b = new StringBuilder();
        int pos = indexOf(ns, seq), pg = num(page, pos >= 0 ? pos / PAGE + 1 : 1);
        if (pos >= 0) {
            JSONObject n = ns.getJSONObject(pos);
            b.append("<h4>" + n.getString("TITLE") + "</h4><p>" + n.optString("BODY", n.getString("TITLE")) + "</p>");
        }
        b.append("<ul>");
        for (int i = (pg - 1) * PAGE; i < Math.min(pg * PAGE, ns.length()); i++) {
            JSONObject n = ns.getJSONObject(i);
            b.append("<li><a href='?NoticeSeq=" + n.getString("SEQ") + "&page=" + pg + "'>" + n.getString("TITLE") + "</a> " + n.getString("YMD"));
        }
        return html("공지사항 " + pg + "쪽", b.append("</ul>").toString());
    }

    /** One offerings list row, with exactly the keys OfferingsList reads ("" and 0 where the offering has none). */
    private static JSONObject row(JSONObject o) throws Exception {
        JSONObject r = new JSONObject();
        String gbn = o.optString("VERIFICATION_GBN");
        for (String k : ROW_S) r.put(k, k.equals("VERIFICATION_GBN_STR") && !o.has(k) ? nameOf(gbn.isEmpty() ? "" : gbn.substring(0, 1)) : o.optString(k));
        for (String k : ROW_I) r.put(k, o.optInt(k));
        strs(r, o, ROW_S2);
        JSONArray c = o.optJSONArray("IMG"), im = new JSONArray();
        for (int k = 0; c != null && k < c.length(); k++) im.put(obj("IMG_NO", k + 1, "IMG_URL", IMG + img(o, k)));
        return r.put("IS_EXIST", im.length() > 0).put("IMAGES", im);
    }

    /** Alarm i of the agency (newest first), filled in from its offering; IS_DIVIDE marks the first alarm of a day. */
    private static JSONObject alarm(JSONObject a, JSONArray al, int i) throws Exception {
        JSONObject s = al.getJSONObject(i), o = find(a.getJSONArray("OFFERINGS"), "OFFERINGS_CD", s.getString("OFFERINGS_CD"));
        if (o == null) o = obj();
        String date = s.getString("DATE");
        boolean divide = i == al.length() - 1 || !al.getJSONObject(i + 1).getString("DATE").startsWith(date.substring(0, 10));
        JSONObject r = strs(strs(obj("REG_DATE", date), o, "OFFERINGS_GBN", "OFFER_GBN", "ADDR", "NAVER_UID"), s, "OFFERINGS_CD", "TYPE_GBN", "STATUS_GBN", "HISTORY_SEQ");
        return r.put("OFFERINGS_GBN_NM", nameOf(o.optString("OFFERINGS_GBN"))).put("OFFER_GBN_NM", nameOf(o.optString("OFFER_GBN")))
                .put("MSG", s.optString("MSG", nameOf(s.getString("TYPE_GBN")))).put("IS_DIVIDE", divide ? "Y" : "N").put("TRANS_DATE", date);
    }

    /** The agency whose ID and PW match (and AGENCY_CD, when cd is given), or null. */
    private static JSONObject login(String id, String pw, String cd) throws Exception {
        JSONArray ags = d().getJSONArray("agencies");
        for (int i = 0; i < ags.length(); i++) {
            JSONObject a = ags.getJSONObject(i);
            if (a.getString("ID").equals(id) && a.getString("PW").equals(pw) && (cd == null || a.getString("AGENCY_CD").equals(cd))) return a;
        }
        return null;
    }

    /** The agency's details for login, counsel, SMS and profile: its plain fields but PW, plus ADDR (ADDR2 carries its own leading space) and HOME_PAGE. */
    private static JSONObject view(JSONObject a) throws Exception {
        JSONObject r = obj("ADDR", a.optString("ADDR1") + a.optString("ADDR2"), "HOME_PAGE", a.optString("HOMEPAGE"));
        for (Iterator<String> it = a.keys(); it.hasNext(); ) {
            String k = it.next();
            if (!k.equals("PW") && !(a.get(k) instanceof JSONArray)) r.put(k, a.get(k));
        }
        return r;
    }

    private static String calc(String title, String from, String to, String op) {
        return html(title, "<p><input id=m type=number> " + from + " = <b id=r>0</b> " + to + "</p><script>m.oninput=function(){r.textContent=(m.value" + op + ").toFixed(2)}</script>");
    }

    private static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta http-equiv='Content-Type' content='text/html; charset=EUC-KR'><meta name='viewport' "
                + "content='width=device-width'><title>" + title + "</title></head><body><h3>" + title + "</h3>" + body + "</body></html>";
    }

    private static JSONObject d() { return AgencyServer.data; }

    private static JSONObject find(JSONArray arr, String key, String value) throws Exception {
        for (int i = 0; value != null && i < arr.length(); i++) if (value.equals(arr.getJSONObject(i).optString(key))) return arr.getJSONObject(i);
        return null;
    }

    private static int indexOf(JSONArray notices, String seq) throws Exception {
        for (int i = 0; i < notices.length(); i++) if (notices.getJSONObject(i).getString("SEQ").equals(seq)) return i;
        return -1;
    }

    private static JSONObject obj(Object... kv) throws Exception {
        JSONObject r = new JSONObject();
        for (int i = 0; i < kv.length; i += 2) r.put((String) kv[i], kv[i + 1]);
        return r;
    }

    /** r plus o's values of keys as strings ("" when missing). */
    private static JSONObject strs(JSONObject r, JSONObject o, String... keys) throws Exception {
        for (String k : keys) r.put(k, o.optString(k));
        return r;
    }

    private static JSONObject pick(JSONObject o, String... keys) throws Exception {
        JSONObject r = new JSONObject();
        for (String k : keys) r.put(k, o.get(k));
        return r;
    }

    private static String img(JSONObject o, int k) throws Exception { return "/offerings/" + o.getString("OFFERINGS_CD") + "/" + (k + 1) + ".png"; }

    private static String nameOf(String code) { return d().optJSONObject("names").optString(code); }

    private static String ok(JSONObject data) throws Exception { return new JSONArray().put(obj("RESULT", "OK")).put(data).toString(); }

    private static String res(String result) throws Exception { return new JSONArray().put(obj("RESULT", result)).toString(); }

    private static String trim(String s) { return s == null ? "" : s.trim(); }

    private static int num(String s, int def) {
        try { return Integer.parseInt(s.trim()); } catch (Exception e) { return def; }
    }
}
