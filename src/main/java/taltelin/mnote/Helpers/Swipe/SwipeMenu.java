package taltelin.mnote.Helpers.Swipe;

/**
 * The menu that a SwipeMenuCreator fills.
 */
public class SwipeMenu {
}
