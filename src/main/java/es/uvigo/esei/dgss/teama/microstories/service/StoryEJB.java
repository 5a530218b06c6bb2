package es.uvigo.esei.dgss.teama.microstories.service;

import es.uvigo.esei.dgss.teama.microstories.entities.Story;

import java.util.List;

import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

/**
 * Service to read the stories from the database.
 */
@Stateless
public class StoryEJB {
    /**
     * Number of stories in the list of recent stories.
     */
    private static final int MAX_RECENTS = 10;
    /**
     * Condition of the stories whose title or content contains the text, ignoring case.
     */
    private static final String TEXT_MATCH = "FROM Story s WHERE LOWER(s.title) LIKE :text"
        + " OR LOWER(s.content) LIKE :text";

    /**
     * Injected by the container; the bean is stateless, so fields must hold no per-call state.
     */
    @PersistenceContext
    private EntityManager em;

    /**
     * Lists the newest stories.
     * @return The 10 newest stories, newest first.
     */
    public List<Story> listRecents() {
        // Stories with the same timestamp come back in no fixed order.
        return em.createQuery("SELECT s FROM Story s ORDER BY s.publicationDate DESC", Story.class)
            .setMaxResults(MAX_RECENTS)
            .getResultList();
    }

    /**
     * Searches the stories whose title or content contains a text, ignoring case.
     * @param text The text to search for.
     * @param page The page to retrieve, counted from 1.
     * @param pageSize The number of stories of a page.
     * @return The stories of that page, newest first.
     */
    public List<Story> searchByText(String text, int page, int pageSize) {
        // Page 1 starts at row 0; page 2 with pageSize 9 starts at row 9. A page below 1 gives a
        // negative first result, which JPA rejects.
        return em.createQuery("SELECT s " + TEXT_MATCH + " ORDER BY s.publicationDate DESC", Story.class)
            .setParameter("text", likePattern(text))
            .setFirstResult((page - 1) * pageSize)
            .setMaxResults(pageSize)
            .getResultList();
    }

    /**
     * Counts the stories whose title or content contains a text, ignoring case.
     * @param text The text to search for.
     * @return The number of stories found.
     */
    public long countByText(String text) {
        // Uses the same condition as searchByText, so the count equals the total of its pages.
        return em.createQuery("SELECT COUNT(s) " + TEXT_MATCH, Long.class)
            .setParameter("text", likePattern(text))
            .getSingleResult();
    }

    /**
     * Finds a story.
     * @param id The story's id.
     * @return The story, or null if there is none with that id.
     */
    public Story getStory(Long id) {
        // An unknown id gives null rather than an exception; a null id throws
        // IllegalArgumentException.
        return em.find(Story.class, id);
    }

    /**
     * Builds the LIKE pattern for a searched text.
     * @param text The searched text.
     * @return The pattern matching any text that contains it, in lower case.
     */
    private String likePattern(String text) {
        // Both sides are lowered, so "NIGHT" becomes "%night%". A null text throws
        // NullPointerException.
        return "%" + text.toLowerCase() + "%";
    }
}
