// Stand-in for the apps model library's MQL runner: it runs list statements on a Context's store.
package com.dassault_systemes.i3dx.appsmodel.matrix;

import java.io.Reader;
import java.io.StringReader;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.dassault_systemes.i3dx.appsmodel.matrix.mql.factory.MQLStatement;

import matrix.db.Context;

/**
 * Runs "list TYPE PATTERN select SELECTABLE": a line "TYPE NAME" per matching object, each
 * followed by an indented line "ATTRIBUTE = VALUE" per attribute that is the selectable once
 * its [..] indices are set aside.
 */
public class MQLCommand {

    private static final Pattern LIST = Pattern.compile("list (\\S+) (\\S+) select (\\S+)");

    public static Reader executeStreamed(final Context context, final MQLStatement statement) throws MQLException {
        final Matcher list = LIST.matcher(statement.toString());
        if (!list.matches()) {
            throw new MQLException("Unsupported statement: " + statement);
        }
        final String type = list.group(1);
        final String pattern = "\\Q" + list.group(2).replace("*", "\\E.*\\Q") + "\\E";
        final StringBuilder out = new StringBuilder();
        for (String name : context.names(type)) {
            if (name.matches(pattern)) {
                out.append(type).append(' ').append(name).append('\n');
                for (Map.Entry<String, String> attribute : context.attributes(type + "/" + name).entrySet()) {
                    if (attribute.getKey().replaceAll("\\[[^\\]]*\\]", "").equals(list.group(3))) {
                        out.append("    ").append(attribute.getKey()).append(" = ").append(attribute.getValue()).append('\n');
                    }
                }
            }
        }
        return new StringReader(out.toString());
    }
}
