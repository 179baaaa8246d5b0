// Stand-in for Fabric Loader's Version (host program, not rebuilt): a semantic version ("1.2.0", "1.2-beta.1+build")
// keeps its text; any other non-blank text is a plain string version.
package net.fabricmc.loader.api;

import java.util.regex.Pattern;

public interface Version extends Comparable<Version> {
    Pattern SEMANTIC = Pattern.compile("(0|[1-9][0-9]*)(\\.(0|[1-9][0-9]*))*(-[0-9A-Za-z.-]+)?(\\+[0-9A-Za-z.-]+)?");

    String getFriendlyString();

    @Override
    default int compareTo(Version other) {
        // Compares the text, so 1.10.0 sorts before 1.9.0, while Fabric Loader compares semantic
        // versions part by number.
        return getFriendlyString().compareTo(other.getFriendlyString());
    }

    static Version parse(String text) throws VersionParsingException {
        if (text == null || text.isBlank() || !text.strip().equals(text)) throw new VersionParsingException("Invalid version: " + text);
        // A version that starts like a number but is not semantic is refused, as the real parser does.
        if (Character.isDigit(text.charAt(0)) && !SEMANTIC.matcher(text).matches()) throw new VersionParsingException("Invalid semantic version: " + text);
        return () -> text;
    }
}
