package es.uvigo.esei.dgss.teama.microstories.entities;

/**
 * Genres of a story.
 */
public enum Genre {
    /**
     * Story stores genres by constant name, so reordering is harmless but renaming breaks existing
     * rows.
     */
    STORY("Story"),
    POETRY("Poetry"),
    NANOSTORY("Nanostory");

    /**
     * Name of the genre to show in the pages.
     */
    private final String name;

    Genre(String name) {
        this.name = name;
    }

    /**
     * Getter for the name of the genre.
     * @return The name to show in the pages.
     */
    public String getName() {
        return name;
    }
}
