/*
 * Drives the story reader from the home list and from a search, checking the fields shown, that
 * previous and next walk the list the story was opened from, and that Back returns to the page of
 * origin.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.htmlunit.html.HtmlPage;
import org.junit.Test;

/**
 * Read a story, move to the previous or next one of its list, and go back.
 */
public class ReadStoryPageIT {
    @Test
    public void opensAStoryWithItsFields() throws Exception {
        HtmlPage page = Pages.home().getAnchorByText("The Siege").click();

        assertEquals("The Siege", text(page, "title"));
        assertEquals("Mario Lago", text(page, "author"));
        assertEquals("03/05/2026", text(page, "date"));
        assertEquals("Story", text(page, "genre"));
        // The date shows no time, and both themes appear separated by a space.
        assertEquals("Thriller History", text(page, "themes"));
        assertTrue(text(page, "content").endsWith("a bag of flour and a promise that nobody kept."));
    }

    @Test
    public void previousNextAndBackFollowTheHomeList() throws Exception {
        HtmlPage first = Pages.home().getAnchorByText("The Night Train").click();
        // The first story of the list, index 0, has no previous story, so the page renders no prev
        // element at all.
        assertNull(first.getElementById("prev"));

        HtmlPage second = first.getHtmlElementById("next").click();
        assertEquals("The Siege", text(second, "title"));
        HtmlPage again = second.getHtmlElementById("prev").click();
        assertEquals("The Night Train", text(again, "title"));

        HtmlPage back = again.getHtmlElementById("back").click();
        assertTrue(back.getUrl().toString().endsWith("/index.xhtml"));
        assertEquals(IndexPageIT.RECENT_TITLES, Pages.titles(back));
    }

    @Test
    public void nextFollowsASearchOfTwoWords() throws Exception {
        HtmlPage results = Pages.search(Pages.home(), "the night");
        // The Silent Witness is followed by Footsteps, skipping Red Planet Garden that sits
        // between them on the home list, so next moves through the search results rather than the
        // recent stories.
        HtmlPage story = results.getAnchorByText("The Silent Witness").click();

        HtmlPage next = story.getHtmlElementById("next").click();
        assertEquals("Footsteps", text(next, "title"));
        next = next.getHtmlElementById("next").click();
        assertEquals("The Last Legion", text(next, "title"));
        assertTrue(next.getHtmlElementById("back").click().getUrl().toString().endsWith("/search.xhtml"));
    }

    /**
     * Reads the text of an element of a page.
     */
    private static String text(HtmlPage page, String id) {
        return page.getHtmlElementById(id).getTextContent();
    }
}
