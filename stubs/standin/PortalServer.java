/*
 * Stand-in for the carrier's WAP portal (not the app's code), whose pages the iwant web screens
 * load: /pams2/l/s.do?j=l&p=52&c=<page> on its hosts. It serves the pages of its own store by
 * number. The session cookie sc_cmnet_code that the app sets (hex of "boss code|phone|time") names
 * the subscriber: the iwant server's store fills a page's {phone}, {used} and {left}.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class PortalServer implements HttpHandler {

    /** The hosts under which the app names the portal. */
    static final String[] HOSTS = {"wap.operator.example", "wap.carrier.example", "wap.portal.example", "portal.example"};

    /** The portal's pages by number: title and body (HTML). */
    public static final Map<String, String[]> PAGES = new HashMap<>();

    static {
        page("40461", "精彩活动", "<p>本月活动</p><a href=\"s.do?j=l&p=52&c=44361\">流量红包</a>"
                + "<a href=\"s.do?j=l&p=52&c=39290\">特别推荐</a>");
        page("39290", "特别推荐", "<p>本周推荐：流量加油包八折。</p><a href=\"s.do?j=l&p=52&c=42684\">添加流量</a>");
        page("42686", "流量管家", "<p>流量查询、套餐办理、超量提醒。</p><a href=\"s.do?j=l&p=52&c=42684\">添加流量</a>");
        page("42684", "添加流量", "<p>流量加油包：10元100M，20元300M。</p><a href=\"tel:10086\">咨询客服</a>");
        page("44331", "高级权限", "<p>开通高级权限后，可以管理系统应用的自启动。</p>");
        page("44737", "来电卫士", "<p>识别骚扰电话，拦截诈骗来电。</p>");
        page("44361", "流量红包", "<p>{phone}：本月已用流量{used}M，剩余{left}M。每天签到领流量红包。</p>");
    }

    private static void page(String number, String title, String body) {
        PAGES.put(number, new String[] {title, body});
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Matcher m = Pattern.compile("(?:^|&)c=(\\d+)").matcher(String.valueOf(exchange.getRequestURI().getRawQuery()));
        String[] page = m.find() ? PAGES.get(m.group(1)) : null;
        if (page == null) {
            StandIn.reply(exchange, 404, "text/html;charset=UTF-8",
                    html("页面不存在", "<p>您访问的页面不存在。</p>").getBytes(StandardCharsets.UTF_8));
            return;
        }
        String body = page[1];
        if (body.contains("{")) {
            IwantServer.User u = subscriber(String.valueOf(exchange.getRequestHeaders().getFirst("Cookie")));
            body = u == null ? "<p>请先登录客户端。</p>" : body.replace("{phone}", u.phone)
                    .replace("{used}", String.valueOf(u.flowUsed))
                    .replace("{left}", String.valueOf(Math.max(0, u.flowTotal - u.flowUsed)));
        }
        StandIn.reply(exchange, 200, "text/html;charset=UTF-8", html(page[0], body).getBytes(StandardCharsets.UTF_8));
    }

    /** The subscriber whose session cookie this is, or null. */
    private static IwantServer.User subscriber(String cookies) {
        Matcher m = Pattern.compile("sc_cmnet_code=([0-9a-f]+)").matcher(cookies);
        if (!m.find()) {
            return null;
        }
        byte[] raw = new byte[m.group(1).length() / 2];
        for (int i = 0; i < raw.length; i++) {
            raw[i] = (byte) Integer.parseInt(m.group(1).substring(2 * i, 2 * i + 2), 16);
        }
        String[] parts = new String(raw, StandardCharsets.UTF_8).split("\\|");
        return parts.length < 2 ? null : IwantServer.subscriber(parts[0], parts[1]);
    }

    private static String html(String title, String body) {
        return "<html><head><title>" + title + "</title></head><body>" + body + "</body></html>";
    }
}
