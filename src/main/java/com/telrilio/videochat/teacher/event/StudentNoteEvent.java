/*
 * Event wrapping a StudentNote, which carries a User and its InfoType. The note can be replaced
 * after construction through setNote.
 */
package com.telrilio.videochat.teacher.event;

public class StudentNoteEvent {
    private StudentNote note;

    public StudentNoteEvent(StudentNote note) {
        this.note = note;
    }

    public StudentNote getNote() {
        return note;
    }

    public void setNote(StudentNote note) {
        this.note = note;
    }
}
