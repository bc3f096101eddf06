package m.naeimabadi.wizlock;

/**
 * What the main screen offers its tab fragments: the my-points tab's "categories" tile asks it to
 * move the pager to the categories tab.
 */
public interface Communication_Mainactivity {

    void Change_position();
}
