/*
 * Empty class in the Helpers package, declaring no members or behaviour.
 */
package taltelin.mnote.Helpers;

public class NoteListAdapter {
}
