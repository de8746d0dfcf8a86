// Stand-in for Minecraft's TranslatableTextContent (host): a key and its arguments, shown through the
// server's language (an unknown key shows as itself).
package net.minecraft;

public class class_2588 implements class_7417 {
    private final String key;
    private final Object[] args;

    public class_2588(String key, Object[] args) {
        this.key = key;
        this.args = args;
    }

    public String method_11022() { return key; }

    public Object[] method_11023() { return args; }

    @Override public String asString() {
        String format = class_2477.translate(key);
        Object[] shown = new Object[args.length];
        for (int i = 0; i < args.length; i++) shown[i] = args[i] instanceof class_2561 t ? t.getString() : args[i];
        return format.contains("%") ? String.format(format, shown) : format;
    }
}
