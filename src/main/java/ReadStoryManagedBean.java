import es.uvigo.esei.dgss.teama.microstories.entities.Genre;
import es.uvigo.esei.dgss.teama.microstories.entities.Story;
import es.uvigo.esei.dgss.teama.microstories.entities.Theme;
import es.uvigo.esei.dgss.teama.microstories.service.StoryEJB;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import javax.enterprise.context.SessionScoped;
import javax.faces.context.FacesContext;
import javax.inject.Inject;
import javax.inject.Named;

/**
 * Managed bean to handle the visualization of stories.
 */
@Named("ReadStoryManagedBean")
@SessionScoped
public class ReadStoryManagedBean implements Serializable {
    
    private final String PUBLICATION_DATE_FORMAT = "dd/MM/yyyy";

    @Inject
    StoryEJB storyService;

    /**
     * Only set through setResult; doFindById fills the separate fields instead.
     */
    private Story result;
    
    /**
     * Null when there is no previous story; hasPrev and getPrevStoryUrl depend on this.
     */
    private Long prevStory;
    
    /**
     * Null when there is no next story; hasNext and getNextStoryUrl depend on this.
     */
    private Long nextStory;
    
    /**
     * Zero-based position of the story in the origin list. prevStory and nextStory are read at one
     * less and one more.
     */
    private int storyIndex;
    
    /**
     * Either "index" or "search", taken from originPageTypeParam.
     */
    private String originPageType;
    
    /**
     * Null unless the story was reached from a search.
     */
    private String searchedText;

    private String title;

    private String author;

    private Date publicationDate;

    private Genre genre;

    private Theme themeA;

    private Theme themeB;

    private String content;
    
    private String path;
   
     /**
     * Get the path.
     * @return the path
     */
    public String getPath() {
        return path;
    }

    /**
     * Get the selected Story.
     * @return the selected story
     */
    public Story getResult() {
        return result;
    }
    /**
     * Set the selected Story.
     * @param result
     */
    public void setResult(Story result) {
        this.result = result;
    }
    /**
     * Get the Id of the previous story on the original story list.
     * @return the previous story id
     */
    public Long getPrevStory() {
        return prevStory;
    }
    /**
     * Set the prevStory ID from the original Story list
     * @param prevStory
     */
    public void setPrevStory(Long prevStory) {
        this.prevStory = prevStory;
    }
    /**
     * Get the Id of the next story on the original story list.
     * @return the next story id
     */
    public Long getNextStory() {
        return nextStory;
    }
    /**
     * Set the NextStory ID from the original Story list
     * @param nextStory
     */
    public void setNextStory(Long nextStory) {
        this.nextStory = nextStory;
    }
    /**
     * Get the position of the story in the origin list
     * @return the index
     */
    public int getStoryIndex() {
        return storyIndex;
    }
    /**
     * Sets the position of the story in the origin list
     * @param storyIndex
     */
    public void setStoryIndex(int storyIndex) {
        this.storyIndex = storyIndex;
    }
        /**
     * Get the string for the origin page type: index or search
     * @return the origin page type
     */
    public String getOriginPageType() {
        return originPageType;
    }
    /**
     * Sets the origin page: index or search
     * @param originPageType
     */
    public void setOriginPageType(String originPageType) {
        this.originPageType = originPageType;
    }
    /**
     * Get the searchedText if we came from a search
     * @return the searched text
     */
    public String getSearchedText() {
        return searchedText;
    }
    /**
     * Sets the searchedText if we came from a search
     * @param searchedText
     */
    public void setSearchedText(String searchedText) {
        this.searchedText = searchedText;
    }
    /**
     * Gets the story title
     * @return Story title
     */
    public String getTitle() {
        return this.title;
    }
    /**
     * Sets the story title
     * @param title
     */
    public void setTitle(String title) {
        this.title = title;
    }
    /**
     * Gets the story author name
     * @return Story author
     */
    public String getAuthor() {
        return this.author;
    }
    /**
     * Sets the story author name
     * @param author story author name
     */
    public void setAuthor(String author) {
        this.author = author;
    }
    /**
     * Gets the publication date
     * @return story publication date
     */
    public Date getPublicationDate() {
        return this.publicationDate;
    }
    /**
     * Gets the publication date as string
     * @return story publication date
     */
    public String getDate() {
        // SimpleDateFormat is not thread-safe, so each call builds its own instance.
        SimpleDateFormat dateFormat = new SimpleDateFormat(PUBLICATION_DATE_FORMAT);
        return dateFormat.format(getPublicationDate());
    }
    /**
     * Sets the story publication date
     * @param publicationDate publication date
     */
    public void setPublicationDate(Date publicationDate) {
        this.publicationDate = publicationDate;
    }
    /**
     * Gets the story genre
     * @return story genre
     */
    public Genre getGenre() {
        return this.genre;
    }
    /**
     * Sets the story genre
     * @param genre
     */
    public void setGenre(Genre genre) {
        this.genre = genre;
    }
    /**
     * Gets themeA
     * @return themeA
     */
    public Theme getThemeA() {
        return this.themeA;
    }
    
    /**
     * Gets themeA string name
     * @return String themeA
     */
    public String getThemeAString() {
        return this.themeA.getName();
    }
    
    /**
     * Sets themeA
     * @param themeA
     */
    public void setThemeA(Theme themeA) {
        this.themeA = themeA;
    }
    /**
     * Gets themeB
     * @return themeB
     */
    public Theme getThemeB() {
        return this.themeB;
    }
    /**
     * Sets themeB
     * @param themeB
     */
    public void setThemeB(Theme themeB) {
        this.themeB = themeB;
    }
    /**
     * Gets the story's content
     * @return story content
     */
    public String getContent() {
        return this.content;
    }
    /**
     * Sets the story's content
     * @param content story's content
     */
    public void setContent(String content) {
        this.content = content;
    }
    /**
     * Gets all the themes as a string
     * @return all themes
     */
    public String getThemes() {
        if(this.getThemeB() == null){
            return this.getThemeA().getName();
        }
        // Puts themeB first, separated from themeA by a single space.
        return this.getThemeB().getName() + " " + this.getThemeA().getName();
    }
    /**
     * Gets the genre name as a string
     * @return the genre name
     */
    public String getGenreName() {
        return this.getGenre().getName();
    }

    /**
     * Find the origin URL and redirects the back button to it.
     * @return the origin URL
     */
    public String redirectBack(){
        // A missing actualURL gives null, which JSF navigation treats as staying on the current
        // view.
        return FacesContext.getCurrentInstance().
        getExternalContext().getRequestParameterMap().get("actualURL");
    }
    
     /**
     * Find a Story for visualization, from the associated ID
     */
    public void doFindById() {
        // Long.parseLong throws NumberFormatException when storyIdParam is absent or not a number.
        String idStory = FacesContext.getCurrentInstance().
        getExternalContext().getRequestParameterMap().get("storyIdParam");
        Story storyById = storyService.getStory(Long.parseLong(idStory));
        setAuthor(storyById.getAuthor());
        setContent(storyById.getContent());
        setGenre(storyById.getGenre());
        setPublicationDate(storyById.getPublicationDate());
        setThemeA(storyById.getThemeA());
        setThemeB(storyById.getThemeB());
        setTitle(storyById.getTitle());
        // Neighbours are recomputed from request parameters on every lookup, not kept from an
        // earlier view.
        setPrevAndNextStory();
    }
    /**
     * Sets the previous and next stories around this one by:
     *  - Obtaining them again from the previous (or search) pages,
     *  - getting the NextStory and PrevStory ID's 
     */
    private void setPrevAndNextStory(){
        this.originPageType = FacesContext.getCurrentInstance().
        getExternalContext().getRequestParameterMap().get("originPageTypeParam");
        // Integer.parseInt throws NumberFormatException when storyIndexParam is absent or not a
        // number.
        this.storyIndex = Integer.parseInt(FacesContext.getCurrentInstance().
        getExternalContext().getRequestParameterMap().get("storyIndexParam"));
        List<Story> originResultList;
        // Switching on a null String throws NullPointerException, so originPageTypeParam must be
        // present. Any value other than "index" or "search" is treated like "index".
        switch(this.originPageType){
            case "index":
                this.searchedText = null;
                originResultList = storyService.listRecents();
                break;
            case "search":
                // Kept so that the previous and next links can repeat the same search.
                this.searchedText = FacesContext.getCurrentInstance().
                getExternalContext().getRequestParameterMap().get("searchedTextParam");
                // Searches with the same arguments as ListStoryManagedBean.setSearchText.
                // storyIndex only points to the right story when the list is built the same way.
                originResultList = storyService.searchByText(this.searchedText, 1, 10);
                break;
            default:
                this.searchedText = null;
                originResultList = storyService.listRecents();
        }
        // With zero or one story there is nothing to step to, so both neighbours are cleared.
        if(originResultList.size() <= 1)
        {
            this.prevStory = null;
            this.nextStory = null;
        }else{
            try{
                // Neighbours are found by position. With 5 stories, storyIndex 0 has no previous
                // story and its next is item 1; storyIndex 4 has previous item 3 and no next.
                // Out-of-range positions become null instead of failing.
                this.prevStory = originResultList.get(this.storyIndex-1).getId();
            } catch (IndexOutOfBoundsException e){
                this.prevStory = null;
            }
            try{
                this.nextStory = originResultList.get(this.storyIndex+1).getId();
            } catch (IndexOutOfBoundsException e){
                this.nextStory = null;
            }
        }

    }
    
    /**
     * Checks whether a previous story exists
     *
     * @return true if there is a previous story, false in other case
     */
    public boolean hasPrev() {
        return this.prevStory != null;
    }
    
    /**
     * Checks whether a next story exists
     *
     * @return true if there is a next story, false in other case
     */
    public boolean hasNext() {
        return this.nextStory != null;
    }
    
    
    /**
     * Obtains the prev story
     * @return URI with readStory.xhtml?storyIdParam="prevStory"&amp;storyIndexParam="index"&amp;originPageTypeParam="index"/"search"&amp;searchedTextParam="searchedText", or null if there is no previous story
     */
    public String getPrevStoryUrl() {
        // A null URL tells the page there is no previous story.
        if(this.prevStory == null) return null;
        StringBuilder toret = new StringBuilder();
        toret.append("readStory.xhtml?");
        toret.append("storyIdParam=").append(this.prevStory.toString());
        // The index moves with the link so that the next view can find its own neighbours:
        // storyIndex 3 gives 2 here.
        toret.append("&amp;").append("storyIndexParam=").append(this.storyIndex - 1);
        // Text parameters are URL-encoded; the story id and index are numbers and need none. The
        // separator is written as the XML-escaped ampersand.
        toret.append("&amp;").append("originPageTypeParam=").append(encodeParam(this.originPageType));
        if(this.searchedText != null){
            toret.append("&amp;").append("searchedTextParam=").append(encodeParam(this.searchedText));
        }
        return toret.toString();
    }
    
    /**
     * Obtains the next story
     * @return URI with readStory.xhtml?storyIdParam="nextStory"&amp;storyIndexParam="index"&amp;originPageTypeParam="index"/"search"&amp;searchedTextParam="searchedText", or null if there is no next story
     */
    public String getNextStoryUrl() {
        if(this.nextStory == null) return null;
        StringBuilder toret = new StringBuilder();
        toret.append("readStory.xhtml?");
        toret.append("storyIdParam=").append(this.nextStory.toString());
        // Likewise, storyIndex 3 gives 4 for the next story.
        toret.append("&amp;").append("storyIndexParam=").append(this.storyIndex + 1);
        toret.append("&amp;").append("originPageTypeParam=").append(encodeParam(this.originPageType));
        if(this.searchedText != null){
            toret.append("&amp;").append("searchedTextParam=").append(encodeParam(this.searchedText));
        }
        return toret.toString();
    }
    
    /**
     * Encodes a value to be used as a URL query parameter.
     * @param value the parameter value
     * @return the encoded value
     */
    private String encodeParam(String value) {
        if(value == null) return null;
        try {
            // Every Java platform must support UTF-8, so the catch should not run. If it does, the
            // error is rethrown unchecked. Spaces are encoded as "+".
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
    
    /**
     * Obtains this story id from the request parameters
     * @return String
     */
    public String getActualStoryId() {
        return FacesContext.getCurrentInstance().
        getExternalContext().getRequestParameterMap().get("storyIdParam");
    }
    
}
