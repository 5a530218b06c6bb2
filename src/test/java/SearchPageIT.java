/*
 * Searches from the home page and checks the results: pages of nine stories, newest first, with a
 * link per page, an explanation instead of results for an empty text, and the Home link bringing
 * back the recent list.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.htmlunit.html.DomNode;
import org.htmlunit.html.HtmlAnchor;
import org.htmlunit.html.HtmlPage;
import org.junit.Test;

/**
 * The search with pages of results, and Home clearing the search.
 */
public class SearchPageIT {
    @Test
    public void searchGivesPagesOfNineStoriesNewestFirst() throws Exception {
        // The upper-case text still finds stories with night in lower case, since StoryEJB lowers
        // both the text and the stored fields before matching.
        HtmlPage first = Pages.search(Pages.home(), "NIGHT");

        assertTrue(first.getUrl().toString().endsWith("/search.xhtml"));
        List<DomNode> links = first.querySelectorAll("#pages a");
        // Ten matches at nine per page give two page links, and the first is marked with the
        // actualPage class.
        assertEquals(2, links.size());
        assertEquals("actualPage", pageLinkClass(first, 0));
        List<String> titles = new ArrayList<>(Pages.titles(first));
        assertEquals(9, titles.size());
        assertEquals(Arrays.asList("The Night Train", "The Siege", "Signal"), titles.subList(0, 3));

        HtmlPage second = ((HtmlAnchor) links.get(1)).click();
        assertEquals("actualPage", pageLinkClass(second, 1));
        assertEquals(Arrays.asList("The Lighthouse Keeper"), Pages.titles(second));
        assertTrue(second.<HtmlAnchor>querySelector(".title").getHrefAttribute()
            .contains("storyIndexParam=9&originPageTypeParam=search&searchedTextParam=NIGHT"));
        titles.addAll(Pages.titles(second));
        assertEquals(10, new HashSet<>(titles).size());
    }

    @Test
    public void emptySearchShowsAMessage() throws Exception {
        HtmlPage page = Pages.search(Pages.home(), "");

        assertEquals("Type a text to search for stories.", page.getHtmlElementById("emptySearch").getTextContent());
        assertTrue(Pages.titles(page).isEmpty());
    }

    @Test
    public void homeClearsTheSearch() throws Exception {
        HtmlPage page = Pages.search(Pages.home(), "night");

        HtmlPage home = page.getAnchorByText("Home").click();
        assertEquals(IndexPageIT.RECENT_TITLES, Pages.titles(home));
    }

    /**
     * Reads the class of a page link of the search page.
     */
    private static String pageLinkClass(HtmlPage page, int index) {
        return ((HtmlAnchor) page.querySelectorAll("#pages a").get(index)).getAttribute("class");
    }
}
