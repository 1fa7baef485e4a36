package com.belvaren.massistant.skills;

public final class SkillException extends RuntimeException {
    /**
     * Constructs an {@code SkillException} with the explicit
     * detail message.
     *
     * @param message The detail message.
     */
    public SkillException(String message) {
        super(message);
    }

    /**
     * parent must be non-null; "outer" with a parent message "inner" gives "outer; inner".
     */
    public SkillException(String message, SkillException parent) {
        super(message + "; " + parent.getMessage(), parent);
    }

    public SkillException(SkillException e) {
        super(e);
    }
}
