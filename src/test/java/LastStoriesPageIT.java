/*
 * Follows the home page link to the detailed list and checks that it holds the same ten titles in
 * the same order, with fuller card details, and that a card's title opens that story.
 */
import static org.junit.Assert.assertEquals;

import java.util.List;

import org.htmlunit.html.DomNode;
import org.htmlunit.html.HtmlAnchor;
import org.htmlunit.html.HtmlPage;
import org.junit.Test;

/**
 * The last stories in detail, reached from the home page.
 */
public class LastStoriesPageIT {
    @Test
    public void listsTheRecentStoriesInDetail() throws Exception {
        HtmlPage page = Pages.home().getAnchorByText("Last stories in detail").click();

        assertEquals("10", page.getHtmlElementById("storyCount").getTextContent());
        assertEquals(IndexPageIT.RECENT_TITLES, Pages.titles(page));
        List<DomNode> cards = page.querySelectorAll(".story");
        // Here themes are joined by a comma, the time follows the date, and the content is cut
        // shorter, with no ellipsis.
        assertEquals("Nuria Prado - Horror, Adventures - 18/05/2026 - 19:50:00",
            cards.get(0).querySelector(".info").getTextContent());
        assertEquals("The castle held for forty days; on the last night the baker ",
            cards.get(1).querySelector(".content").getTextContent());

        HtmlPage story = cards.get(1).<HtmlAnchor>querySelector(".title").click();
        assertEquals("The Siege", story.getHtmlElementById("title").getTextContent());
    }
}
