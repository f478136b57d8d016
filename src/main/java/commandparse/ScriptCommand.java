/*
 * Turns the semicolon-separated "name" field of a JSON object into typed commands, each carrying
 * the quoted arguments found between its outer parentheses. A command whose three arguments start
 * with "tid" can then be applied, which stores the other two arguments as a key and value in
 * TidDatabase.
 */
package commandparse;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import storage.TidDatabase;

import org.json.JSONObject;

/**
 * 命令对象
 */
public class ScriptCommand {

    public CommandType type;
    public String name;
    public String[] args;

    public ScriptCommand(String name){
        this.name = name;
    }

    public ScriptCommand(String name, CommandType type) {
        this.name = name;
        this.type = type;
    }

    /**
     * Never returns null: a null object or an empty name gives an empty list, and entries whose
     * type is None are left out. The name kept on each command is the whole entry, arguments
     * included.
     */
    public static List<ScriptCommand> parseAll(JSONObject jsonObject){
        List<ScriptCommand> commands = new ArrayList<>();
        if (jsonObject == null) return commands;

        String str = jsonObject.optString("name", "");
        String[] names = splitNames(str);
        if (names == null) return commands;
        for (int i = 0;i<names.length;i++) {
            CommandType type = CommandType.fromName(names[i]);
            ScriptCommand command;
            if (type != CommandType.None) {
                command = new ScriptCommand(names[i], type);
                command.args = parseArguments(names[i]);
                commands.add(command);
            }
        }

        return commands;
    }

    public static void applyCommand(ScriptCommand command){
        String[] args = command.getArgs();
        // Only commands with exactly three arguments whose first is "tid" reach the database, and
        // an empty key or value is ignored.
        if (args == null || args.length != 3) return;

        if (TextUtils.equals("tid", args[0])) {
            TidDatabase taskDatabase = TidDatabase.getInstance(global.GlobalContext.getInstance().getContext());
            if (!TextUtils.isEmpty(args[1]) && !TextUtils.isEmpty(args[2])) {
                taskDatabase.put(args[1], args[2]);
            }
        }
    }

    public static String[] splitNames(String names){
        return !TextUtils.isEmpty(names) ? names.split(";") : null;
    }

    /**
     * Takes the text between the first '(' and the last ')', splits it on quote-comma-quote, then
     * strips every quote, so "tid('a', 'b', 'c')" gives a, b and c. Returns null when no such pair
     * exists, and "()" gives one empty argument.
     */
    public static String[] parseArguments(String names){
        List<String> argList = new ArrayList<>();
        int start = names.indexOf('(');
        int end = names.lastIndexOf(')');
        if ((start != -1 && end != -1) && end > start){
            String str = names.substring(start+1, end);
            String splitEx = "' *, *'";
            for (String s : str.split(splitEx, -1)) {
                argList.add(s.trim().replaceAll("'","").replaceAll("\"",""));
            }
            return argList.toArray(new String[0]);
        } else {
            return null;
        }
    }

    public CommandType getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String[] getArgs() {
        return args;
    }
}
