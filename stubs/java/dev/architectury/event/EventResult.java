// Stand-in for Architectury's EventResult (host): whether an event goes on, and with what outcome.
package dev.architectury.event;

/**
 * Only pass and interrupt-false exist here, while Architectury also offers interruptTrue and
 * interruptDefault results.
 */
public final class EventResult {
    private static final EventResult PASS = new EventResult(false, null);
    private static final EventResult INTERRUPT_FALSE = new EventResult(true, false);
    private final boolean interrupts;
    private final Boolean value;

    private EventResult(boolean interrupts, Boolean value) {
        this.interrupts = interrupts;
        this.value = value;
    }

    public static EventResult pass() { return PASS; }

    public static EventResult interruptFalse() { return INTERRUPT_FALSE; }

    public boolean interruptsFurtherEvaluation() { return interrupts; }

    public boolean isFalse() { return Boolean.FALSE.equals(value); }
}
