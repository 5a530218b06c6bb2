package es.uvigo.esei.dgss.teama.microstories.entities;

/**
 * Themes of a story.
 */
public enum Theme {
    /**
     * Story stores themes by constant name, so reordering is harmless but renaming breaks existing
     * rows.
     */
    ROMANCE("Romance"),
    CHILDRENS("Children's"),
    HISTORY("History"),
    THRILLER("Thriller"),
    ADVENTURES("Adventures"),
    HORROR("Horror"),
    SCIENCEFICTION("Science fiction");

    /**
     * Name of the theme to show in the pages.
     */
    private final String name;

    Theme(String name) {
        this.name = name;
    }

    /**
     * Getter for the name of the theme.
     * @return The name to show in the pages.
     */
    public String getName() {
        return name;
    }
}
