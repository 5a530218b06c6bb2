package es.uvigo.esei.dgss.teama.microstories.entities;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.Id;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * A short story, as it is stored in the database.
 */
@Entity
public class Story implements Serializable {
    /**
     * Changing this makes instances serialized with the old value unreadable.
     */
    private static final long serialVersionUID = 1L;

    /**
     * No generated value, so the id must be set before the story is persisted.
     */
    @Id
    private Long id;

    private String title;

    private String author;

    /**
     * Longer than the default column length of 255, so a text can reach 2000 characters.
     */
    @Column(length = 2000)
    private String content;

    /**
     * Stored as the constant's name rather than its position, so reordering Genre or Theme keeps
     * existing rows valid.
     */
    @Enumerated(EnumType.STRING)
    private Genre genre;

    @Enumerated(EnumType.STRING)
    private Theme themeA;

    /**
     * Second theme of the story, or null if it has only one.
     */
    @Enumerated(EnumType.STRING)
    private Theme themeB;

    /**
     * Keeps the time as well as the date; the lists order by it.
     */
    @Temporal(TemporalType.TIMESTAMP)
    private Date publicationDate;

    /**
     * Getter for the identifier.
     * @return The story's id.
     */
    public Long getId() {
        return id;
    }
    /**
     * Getter for the title.
     * @return The story's title.
     */
    public String getTitle() {
        return title;
    }
    /**
     * Getter for the author.
     * @return The story's author.
     */
    public String getAuthor() {
        return author;
    }
    /**
     * Getter for the content.
     * @return The story's text.
     */
    public String getContent() {
        return content;
    }
    /**
     * Getter for the genre.
     * @return The story's genre.
     */
    public Genre getGenre() {
        return genre;
    }
    /**
     * Getter for the first theme.
     * @return The story's main theme.
     */
    public Theme getThemeA() {
        return themeA;
    }
    /**
     * Getter for the second theme.
     * @return The story's second theme, or null.
     */
    public Theme getThemeB() {
        return themeB;
    }
    /**
     * Getter for the publication date.
     * @return The date and time the story was published.
     */
    public Date getPublicationDate() {
        return publicationDate;
    }
}
