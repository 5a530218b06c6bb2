/*
 * Opens the home page through HtmlUnit and checks its cards against the sample data: the ten
 * newest stories in the order StoryEJB.listRecents sorts them, each card's author, themes and date
 * line, a shortened content, a link to the reader that carries the story id and its position in
 * the list, and an image the server can serve.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;

import org.htmlunit.html.DomNode;
import org.htmlunit.html.HtmlAnchor;
import org.htmlunit.html.HtmlImage;
import org.htmlunit.html.HtmlPage;
import org.junit.Test;

/**
 * The home page lists the recent stories as cards.
 */
public class IndexPageIT {
    /**
     * Ids of the 10 newest sample stories, newest first.
     */
    static final List<Long> RECENT_IDS = Arrays.asList(13L, 12L, 11L, 10L, 9L, 8L, 7L, 6L, 5L, 4L);
    /**
     * Titles of the 10 newest sample stories, newest first.
     */
    static final List<String> RECENT_TITLES = Arrays.asList("The Night Train", "The Siege", "The Map",
        "Signal", "Dragon Homework", "Moon Song", "The Silent Witness", "Red Planet Garden",
        "Footsteps", "The Last Legion");

    @Test
    public void listsTheRecentStoriesNewestFirstAsCards() throws Exception {
        HtmlPage page = Pages.home();

        // The count element shows how many cards the recent list holds, ten here because
        // MAX_RECENTS caps the query.
        assertEquals("10", page.getHtmlElementById("storyCount").getTextContent());
        assertEquals(RECENT_TITLES, Pages.titles(page));
        List<DomNode> cards = page.querySelectorAll(".story");
        // Themes are joined with " and " and the date has no time; a story with no second theme,
        // as the third card, shows its one theme alone.
        assertEquals("Nuria Prado - Horror and Adventures - 18/05/2026",
            cards.get(0).querySelector(".info").getTextContent());
        assertEquals("Laura Gil - Adventures - 22/04/2026", cards.get(2).querySelector(".info").getTextContent());
        assertEquals("The castle held for forty days; on the last night the baker opened the gate"
            + " for a bag of flour and a promise ...", cards.get(1).querySelector(".content").getTextContent());
        for (int i = 0; i < cards.size(); i++) {
            String href = cards.get(i).<HtmlAnchor>querySelector(".title").getHrefAttribute();
            assertTrue(href, href.contains("readStory.xhtml?storyIdParam=" + RECENT_IDS.get(i)
                + "&storyIndexParam=" + i + "&originPageTypeParam=index&actualURL=index.xhtml"));
            HtmlImage image = cards.get(i).querySelector("img");
            assertEquals(200, image.getWebResponse(true).getStatusCode());
        }
    }
}
