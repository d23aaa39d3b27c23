// Stand-in for the app's backend (the real server can't be had): the web pages the app opens
// (policy.html, protocol.html, newer.html, popularList.html, the share pages ...), small HTML pages
// that say what they are; share and list pages show the stand-in's own data.
package alnenor.server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static alnenor.server.Store.l;
import static alnenor.server.Store.s;

final class Pages {

    private static final Map<String, String> TITLES = new LinkedHashMap<>();

    static {
        TITLES.put("policy", "隐私政策");
        TITLES.put("protocol", "用户协议");
        TITLES.put("standard", "社区规范");
        TITLES.put("newer", "新手指南");
        TITLES.put("invite", "邀请好友");
        TITLES.put("signIn", "签到规则");
        TITLES.put("currency", "猫币说明");
        TITLES.put("convert", "猫币兑换");
        TITLES.put("coupon", "优惠券");
        TITLES.put("beautyCat", "萌猫评选");
        TITLES.put("beautyCatList", "萌猫榜");
        TITLES.put("popularList", "人气榜");
        TITLES.put("MJhome", "喵舍");
        TITLES.put("MJdetail", "喵舍详情");
        TITLES.put("servicePublishStep", "发布服务步骤");
        TITLES.put("badge", "勋章");
        TITLES.put("people", "个人主页");
        TITLES.put("findShare", "动态分享");
        TITLES.put("collectionShare", "收藏分享");
        TITLES.put("questionShare", "问题分享");
        TITLES.put("answerShare", "回答分享");
        TITLES.put("serviceFosterShare", "服务分享");
    }

    private Pages() {
    }

    /** The page for "name.html", or null when there is no such page. */
    static String page(Store st, String file, Map<String, String> q) {
        String name = file.substring(0, file.length() - ".html".length());
        String title = TITLES.get(name);
        if (title == null) return null;
        StringBuilder b = new StringBuilder();
        switch (name) {
            case "popularList": {
                List<JsonObject> users = new ArrayList<>(st.users.values());
                users.sort(Comparator.comparingInt((JsonObject u) -> st.likesReceived(l(u, "userId"))).reversed());
                b.append("<ol>");
                for (JsonObject u : users) {
                    b.append("<li>").append(esc(s(u, "nickname"))).append(" — ")
                            .append(st.likesReceived(l(u, "userId"))).append(" 赞</li>");
                }
                b.append("</ol>");
                break;
            }
            case "MJhome": {
                b.append("<ul>");
                for (JsonObject sv : st.services.values()) {
                    b.append("<li>").append(esc(s(sv, "serviceName").isEmpty() ? s(sv, "petName") : s(sv, "serviceName")))
                            .append(" (").append(esc(s(sv, "city"))).append(")</li>");
                }
                b.append("</ul>");
                break;
            }
            case "people": {
                JsonObject u = st.users.get(num(q.get("userId")));
                b.append(u == null ? "<p>用户不存在</p>" : "<p>" + esc(s(u, "nickname")) + "</p>");
                break;
            }
            case "findShare":
            case "collectionShare": {
                JsonObject p = st.posts.get(num(q.get("id")));
                b.append(p == null ? "<p>内容不存在</p>" : "<p>" + esc(s(p, "mood").isEmpty() ? s(p, "brief") : s(p, "mood")) + "</p>");
                break;
            }
            case "questionShare": {
                JsonObject p = st.questions.get(num(q.get("id")));
                b.append(p == null ? "<p>问题不存在</p>" : "<p>" + esc(s(p, "question")) + "</p>");
                break;
            }
            case "answerShare": {
                JsonObject p = st.answers.get(num(q.get("id")));
                b.append(p == null ? "<p>回答不存在</p>" : "<p>" + esc(s(p, "content")) + "</p>");
                break;
            }
            case "serviceFosterShare":
            case "MJdetail": {
                String id = q.getOrDefault("id", q.getOrDefault("listID", q.get("tableId")));
                JsonObject p = st.services.get(num(id));
                b.append(p == null ? "<p>服务不存在</p>"
                        : "<p>" + esc(s(p, "serviceName").isEmpty() ? s(p, "petName") : s(p, "serviceName")) + "</p>");
                break;
            }
            case "badge":
                b.append("<p>等级 ").append(esc(q.getOrDefault("level", "0")))
                        .append("，爱心 ").append(esc(q.getOrDefault("loveNum", "0"))).append("</p>");
                break;
            default:
                b.append("<p>").append(title).append("（本地服务器替身提供的页面）</p>");
        }
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                + title + "</h1>" + b + "</body></html>";
    }

    private static long num(String v) {
        try {
            return v == null ? -1 : Long.parseLong(v.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static String esc(String v) {
        return v.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
