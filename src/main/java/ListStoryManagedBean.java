import es.uvigo.esei.dgss.teama.microstories.entities.Story;
import es.uvigo.esei.dgss.teama.microstories.entities.Theme;
import es.uvigo.esei.dgss.teama.microstories.service.StoryEJB;

import java.io.IOException;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.LongStream;

import javax.annotation.PostConstruct;
import javax.enterprise.context.SessionScoped;
import javax.faces.context.FacesContext;
import javax.inject.Inject;
import javax.inject.Named;
import javax.servlet.http.HttpServletRequest;

/**
 * Managed bean to handle the index and the search page.
 */
@Named("listStoryManagedBean")
@SessionScoped
public class ListStoryManagedBean implements Serializable{
    /**
     * Session-scoped beans may be serialized with the session. A fixed value keeps stored sessions
     * readable after the class changes.
     */
    private static final long serialVersionUID = 1L;
    /**
     * Max stories to show in the page.
     */
    private final int MAX_STORIES_PAGE = 9;
    /**
     * Max shown description lenght.
     */
    private final int MAX_LENGHT_DESCRIPTION = 110;
    /**
     * Pattern for the publication dates.
     */
    private final String PUBLICATION_DATE_FORMAT = "dd/MM/yyyy";
    
    /**
     * List of stories to show.
     */
    private List<Story> storyList;
    /**
     * Searched text
     */
    private String searchText;
    /**
     * Index of the actual page.
     */
    private int actualIndex;
    /**
     * Number of pages for the list.
     */
    private long numPages;
    /**
     * Injected EJB for the stories.
     */
    @Inject
    private StoryEJB storyService;
    
    /**
     * Gives getActualURL the servlet path of the request being handled.
     */
    @Inject
    HttpServletRequest httpServletRequest;
   
    /**
     * Method to reload the list of stories after redirecting to the index page.
     */
    @PostConstruct
    public void init(){
        //Load the stories for the search
        if(searchText != null){
            this.storyList = storyService.searchByText(searchText, 1, MAX_STORIES_PAGE + 1);
        }
        else{
            this.storyList = storyService.listRecents();
        }
        //Load the page to retrieve.
        if(actualIndex == 0){
            // Pages are numbered from 1, so 0, the field's default, stands for no page chosen yet.
            actualIndex = 1;
        }
        else{
            String selectedPage = FacesContext.getCurrentInstance().
            getExternalContext().getRequestParameterMap().get("selectedPage");
            // Integer.parseInt throws NumberFormatException when selectedPage is absent or not a
            // number.
            actualIndex = Integer.parseInt(selectedPage);
        }
    }
    /**
     * Method that removes the searchText and redirects the user to the index.
     */
    public void resetIndex(){
        this.searchText = null;
        this.storyList = storyService.listRecents();
        try {
            // A failed redirect is only printed; the search text and the list have already been
            // reset by then.
            FacesContext.getCurrentInstance().getExternalContext().redirect("index.xhtml");
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }
    /**
     * Getter for the story list.
     * @return The story list to show in the page.
     */
    public List<Story> getStoryList() {
        return this.storyList;
    }
    /**
     * Getter for the searchText.
     * @return The text searched by the user.
     */
    public String getSearchText() {
        return this.searchText;
    }
    /**
     * Method to set the searchText variable and search in the DB with the 
     * service all the stories with it.
     * @param searchText The text to search for.
     */
    public void setSearchText(String searchText) {
        this.searchText = searchText;
        this.storyList = storyService.searchByText(this.searchText, 1, 10);
        long numStories = storyService.countByText(this.searchText);
        // Rounds the page count up, with 9 stories per page: 18 stories give 2 pages, 19 give 3,
        // and 0 give 0, so getNumPagesAsList then returns an empty list.
        if(numStories % MAX_STORIES_PAGE == 0){
            this.numPages = numStories / MAX_STORIES_PAGE ;
        }
        else{
            this.numPages = (numStories / MAX_STORIES_PAGE) + 1;
        }
    }
    /**
     * Method to set the story's list
     * @param storyList The new story list.
     */
    public void setStoryList(List<Story> storyList) {
        this.storyList = storyList;
    }
    /**
     * Selects the number of stories shown in the page.
     * @return The number of stories shown in the page.
     */
    public String getStoryCount(){
        return Integer.toString(this.storyList.size());
    }
    /**
     * Checks if the search is still empty.
     * @return "true" if there is no search text, "false" in other case.
     */
    public String isEmptySearch(){
        // Returns the strings "true" and "false" for the template. Null and the empty string both
        // count as an empty search.
        if(this.searchText != null && !this.searchText.isEmpty()){
            return "false";
        }
        return "true";
    }
    /**
     * Getter for the actual page to show the stories.
     * @return The index of the actual page.
     */
    public int getActualIndex() {
        return actualIndex;
    }
    /**
     * Setter for the actual index variable.
     * @param actualIndex The index of the actual page.
     */
    public void setActualIndex(int actualIndex) {
        this.actualIndex = actualIndex;
    }
    /**
     * Getter for the number of pages of the story's lists.
     * @return The number of pages.
     */
    public long getNumPages() {
        return numPages;
    }
    /**
     * Setter for the number of pages of the list.
     * @param numPages The number of pages.
     */
    public void setNumPages(long numPages) {
        this.numPages = numPages;
    }
    /**
     * Getter for the list of pages to be shown in the index page.
     * @return The page numbers, from 1 to the number of pages.
     */
    public List<Long> getNumPagesAsList(){
        // rangeClosed includes both ends: 3 pages give [1, 2, 3], while 0 gives an empty list.
        return LongStream.rangeClosed(1, numPages).boxed().collect(Collectors.toList());
    }
    /**
     * Checks if the current iteration of items is on the actual page
     * @return True if it's the actual page, false in other case.
     */
    public String isActualPage(int page){
        if(page == this.actualIndex){
            return "true";
        }
        return "false";
    }

    /**
     * Getter for the group of stories that are shown in the page.
     * @return The stories of the selected page.
     */
    public List<Story> getStoryGroup(){
        // Reading the page here also overwrites actualIndex, which isActualPage compares against.
        // isActualPage only sees the page chosen in this request after this method has run. A
        // missing selectedPage means page 1.
        String pag = FacesContext.getCurrentInstance()
                .getExternalContext().getRequestParameterMap().get("selectedPage");
        if(pag == null){
            pag = "1";
        }
        // Non-numeric values throw NumberFormatException here as well.
        this.actualIndex = Integer.parseInt(pag);
        return storyService.searchByText(this.searchText, 
            this.actualIndex, this.MAX_STORIES_PAGE);
    }
    /**
     * Formats the themes for insert them into the template as a string.
     * @param themeA
     * @param themeB
     * @return The string version of the theme.
     */
    public String formatThemes(Theme themeA, Theme themeB){
        // themeA must not be null. themeB is optional, giving either "A" or "A and B".
        String toret = themeA.getName();
        if(themeB != null){
            toret = toret + " and " + themeB.getName();
        }
        return toret;
    }
    /**
     * Formats the publication date for insert it into the template as a string.
     * @param publicationDate
     * @return The string version of the date.
     */
    public String formatPublicationDate(Date publicationDate){
        // SimpleDateFormat is not thread-safe, so a new instance per call keeps concurrent
        // requests from sharing one.
        SimpleDateFormat dateFormat = new SimpleDateFormat(PUBLICATION_DATE_FORMAT);
        return dateFormat.format(publicationDate);
    }
    /**
     * Formats the content to insert it into the template as a string.
     * @param content
     * @return The truncated content, depends on the predefined max lenght.
     */
    public String formatContent(String content){
        // Text under 110 characters is kept whole. From 110 on, the first 109 characters plus
        // "..." are returned, 112 in all, so a text of exactly 110 characters is cut as well.
        if(content.length() < this.MAX_LENGHT_DESCRIPTION){
            return content;
        }
        else{
            return content.substring(0, this.MAX_LENGHT_DESCRIPTION - 1) + "...";
        }
    }
    /**
     * Sets the image depending on the theme, or sets a default one if the theme has no specific image.
     * @param themeA
     * @return The image URL path
     */
    public String getThemeImage(Theme themeA){
        String image = "";
        // Switching on a null theme throws NullPointerException. Themes not listed fall back to
        // the cover image.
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
        // For HORROR this yields "/resources/images/genre_horror.jpg".
        return "/resources/images/" + image + ".jpg";
    }
    /**
     * Instance for get the actual page URL string
     * @return actual page URL string
     */
    public String getActualURL(){
        // Drops the leading slash of the servlet path, keeping the page part
        String toret = httpServletRequest.getServletPath().substring(1);
        // A servlet path of just "/" leaves an empty string here, and the index page is used
        // instead.
        if(toret.isEmpty()){
            return "index.xhtml";
        }
        return toret;
    }
}
