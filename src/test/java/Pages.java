import java.io.IOException;
import java.util.List;
import java.util.stream.Collectors;

import org.htmlunit.WebClient;
import org.htmlunit.html.DomNode;
import org.htmlunit.html.HtmlPage;
import org.htmlunit.html.HtmlSubmitInput;
import org.htmlunit.html.HtmlTextInput;

/**
 * Helpers for the tests that drive the pages of the deployed application.
 */
final class Pages {
    /**
     * Base URL of the application deployed by the WildFly Maven plugin.
     */
    static final String BASE = "http://localhost:8080/microstories/";

    /**
     * Only static helpers; never instantiated.
     */
    private Pages() {
    }

    /**
     * Opens the home page in a new browser, with a session of its own.
     * @return The home page.
     */
    static HtmlPage home() throws IOException {
        // A new WebClient per call shares no cookies, so each test starts without a search in its
        // session.
        return new WebClient().getPage(BASE);
    }

    /**
     * Reads the titles of the story cards of a page.
     * @param page The page.
     * @return The titles, in the order of the page.
     */
    static List<String> titles(HtmlPage page) {
        // Only titles inside .story cards count, in document order.
        return page.querySelectorAll(".story .title").stream()
            .map(DomNode::getTextContent).collect(Collectors.toList());
    }

    /**
     * Searches a text with the search form of a page.
     * @param page The page with the form.
     * @param text The text to search for.
     * @return The page reached.
     */
    static HtmlPage search(HtmlPage page, String text) throws IOException {
        // JSF prefixes the component ids with the form id.
        page.<HtmlTextInput>getHtmlElementById("searchForm:searchText").setValue(text);
        return page.<HtmlSubmitInput>getHtmlElementById("searchForm:search").click();
    }
}
