/*
 * Loads the recent stories into a session-scoped list when the bean is created and keeps it until
 * the setter replaces it. The page reads that list and its size through the getters. It renders
 * each story through stateless helpers that join theme names, format the date with time, shorten
 * the content and map the first theme to an image path.
 */
import es.uvigo.esei.dgss.teama.microstories.entities.Story;
import es.uvigo.esei.dgss.teama.microstories.entities.Theme;
import es.uvigo.esei.dgss.teama.microstories.service.StoryEJB;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import javax.annotation.PostConstruct;
import javax.enterprise.context.SessionScoped;
import javax.inject.Inject;
import javax.inject.Named;

/**
 * Managed bean to handle the last stories in the format of details
 */
@Named("storyManagedBean")
@SessionScoped
public class StoryManagedBean implements Serializable {

    /**
     * Content is cut to at most this many characters, with no ellipsis appended.
     */
    private final int MAX_LENGHT_DESCRIPTION = 60;
    
    /**
     * Pattern for the publication dates.
     */
    private final String PUBLICATION_DATE_FORMAT = "dd/MM/yyyy - HH:mm:ss";

    
    private List<Story> myStories;
    
    @Inject
    private StoryEJB storyService;

    /**
     * Runs once after injection, so the list shows the recent stories as of session start, not a
     * fresh load on each request.
     */
    @PostConstruct
    public void doSearch() {
        this.myStories = storyService.listRecents();
    }

    public List<Story> getMyStories() {
        return this.myStories;
    }
    
    public void setMyStories(List<Story> myStories) {
        this.myStories = myStories;
    }

    /**
     * The size is returned as text for direct use in the template.
     */
    public String getStoryCount(){
        return Integer.toString(myStories.size());
    }
    
    /**
     * Gets all the themes as a string
     * @return all themes
     */
    public String formatThemes(Theme themeA, Theme themeB) {
        String toret = themeA.getName();
        // themeB is optional; with two themes the result reads "A, B", with one just "A".
        if(themeB != null){
            toret = toret + ", " + themeB.getName();
        }
        return toret;
    }

    /**
     * Gets the publication date as string
     * @return story publication date
     */
    public String formatPublicationDate(Date publicationDate) {
        // A new formatter is built each call because SimpleDateFormat keeps mutable state.
        SimpleDateFormat dateFormat = new SimpleDateFormat(PUBLICATION_DATE_FORMAT);
        return dateFormat.format(publicationDate);
    }
    
    public String formatContent(String content){
        // Math.min keeps substring in range: a 40-character text comes back whole, a 75-character
        // one as its first 60.
        return content.substring(0, Math.min(content.length(), this.MAX_LENGHT_DESCRIPTION));
    }
    
    public String getThemeImage(Theme themeA){
        String image = "";
        // Any theme without its own case falls back to /resources/images/cover.jpg.
        switch(themeA){
            case ROMANCE:
                image = "genre_romance";
                break;
            case CHILDRENS:
                image = "genre_childrens";
                break;
            case HISTORY:
                image = "genre_history";
                break;
            case THRILLER:
                image = "genre_thriller";
                break;
            case ADVENTURES:
                image = "genre_adventures";
                break;
            case HORROR:
                image = "genre_horror";
                break;
            case SCIENCEFICTION:
                image = "genre_science_fiction";
                break;
            default:
                image = "cover";
                break;
        }
        return "/resources/images/" + image + ".jpg";
    }
    
    
}
