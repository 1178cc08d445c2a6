/*
 * Holds one menu's layout settings, its full option list and the subset currently shown, plus a
 * wrapping selection index. onEvent rebuilds the shown subset and the message text from an event
 * string. Update-check and score-list events filter options by action and pull text from
 * UpdateChecker and ScoreSubmitter statics and the engine settings. A null event filters options
 * by their settings condition. Callers read getVisibleOptions and getSelectedIndex after onEvent;
 * selectNext and selectPrevious move within the visible list only.
 */
package unnamed;

import java.util.Vector;

import com.jarbull.jbf.Engine;

public final class MenuController  {

    public MenuController (String nameMenu)
    {
        name = nameMenu;
    }

    public final String getName()
    {
        return name;
    }

    public final String getMessage()
    {
        return message;
    }

    public final void setMessage(String msg)
    {
        message = msg;
    }

    public final Vector getSubItems()
    {
        return subItems;
    }

    public final void addSubItem(SubItem item)
    {
        subItems.addElement(item);
    }

    public final int getRows()
    {
        return rows;
    }

    public final void setRows(int rowCount)
    {
        rows = rowCount;
    }

    public final int getColumns()
    {
        return columns;
    }

    public final void setColumns(int colCount)
    {
        columns = colCount;
    }

    public final int getGap()
    {
        return gap;
    }

    public final void setGap(int g)
    {
        gap = g;
    }

    public final int getPadding()
    {
        return padding;
    }

    public final void setPadding(int p)
    {
        padding = p;
    }

    public final int getLimit()
    {
        return limit;
    }

    public final void setLimit(int lim)
    {
        limit = lim;
    }

    public final String getAlignment()
    {
        return alignment;
    }

    public final void setAlignment(String align)
    {
        alignment = align;
    }

    public final void addOption(MenuOption item)
    {
        options.addElement(item);
    }

    public final Vector getOptions()
    {
        return options;
    }

    public final Vector getVisibleOptions()
    {
        return visibleOptions;
    }

    public final void onEvent(String event)
    {
        //reset visible options
        visibleOptions.removeAllElements();

        // Visible options are always cleared first, so each event replaces the previous view
        // rather than adding to it.
        if (event != null) {
            MenuOption option;

            // Several events keep only options whose action is "VN:M0", and skip options with a
            // null action.
            if (event.equals("check:start")) {
                // show only the VN:M0 options
                for (int i = 0; i < options.size(); i++) {
                    option = (MenuOption) options.elementAt(i);
                    if (option.getAction() != null &&
                        option.getAction().equals("VN:M0")) {
                        visibleOptions.addElement(option);
                    }
                }
		setMessage(UpdateChecker.startText);
            } else if (event.equals("check:success:A")) {

                // "check:success:A" shows every option; "check:success:Y" adds "GO:download" to
                // the "VN:M0" options.
                for (int i = 0; i < options.size(); i++) {
                    option = (MenuOption) options.elementAt(i);
                    visibleOptions.addElement(option);
                }

		setMessage(UpdateChecker.successAText);

            } else if (event.equals("check:success:Y")) {
                // show only the VN:M0 and GO:download options
                for (int i = 0; i < options.size(); i++) {
                    option = (MenuOption) options.elementAt(i);
                    if (option.getAction() != null &&
                        (option.getAction().equals("VN:M0") ||
                         option.getAction().equals("GO:download"))) {
                        visibleOptions.addElement(option);
                    }
                }

		setMessage(UpdateChecker.successYText);

            } else if (event.equals("check:success:N")) {
                // show only the VN:M0 options
                for (int i = 0; i < options.size(); i++) {
                    option = (MenuOption) options.elementAt(i);
                    if (option.getAction() != null &&
                        option.getAction().equals("VN:M0")) {
                        visibleOptions.addElement(option);
                    }
                }

		setMessage(UpdateChecker.successNText);

            } else if (event.equals("check:error")) {
                // show only the VN:M0 options
                for (int i = 0; i < options.size(); i++) {
                    option = (MenuOption) options.elementAt(i);
                    if (option.getAction() != null &&
                        option.getAction().equals("VN:M0")) {
                        visibleOptions.addElement(option);
                    }
                }

		setMessage(UpdateChecker.errorText);

            } 

	    else if (event.equals("top:start")) {
		// "top:start" shows every option, while "top:success" keeps only "VN:M0". Both build the
		// same score text.
		for (int i = 0; i < options.size(); i++) {
		    option = (MenuOption) options.elementAt(i);
		    visibleOptions.addElement(option);
		}
		
		// show cached score information
		String text = ScoreSubmitter.headerText; 
		// Read from the engine settings; the score:topN keys are written by ScoreSubmitter.
		String lscore = Engine.getInstance().settings.get("score:mylast");
		String tscore = Engine.getInstance().settings.get("score:mytop");
		// Segments are joined with ';'. A header "Top" with last 120 and top 300 gives "Top;Last :
		// 120;Top : 300;", and each entry then adds ";entry", leaving an empty segment before the
		// first entry.
		String l = (lscore == null) ?  "" : 
                    ";" + ScoreSubmitter.lastScoreLabel + " : " + lscore;
		text += l;
		
		l = (tscore == null) ?  "" : 
                    ";" + ScoreSubmitter.topScoreLabel + " : " + tscore;
		text += l;

		text += ";";

		// display top list entries for this game
		String entry;
		// Checks the fixed keys score:top1 to score:top10 and skips missing ones without stopping.
		for (int i=1; i <= 10; i++) {
		    entry = Engine.getInstance().settings.get("score:top" + i);

		    if (entry != null) {
			text += ";" + entry;
		    }
		}

		setMessage(text);

	    } 

	    else if (event.equals("top:error")) {
		// show only the VN:M0 options
                for (int i = 0; i < options.size(); i++) {
                    option = (MenuOption) options.elementAt(i);
                    if (option.getAction() != null &&
                        option.getAction().equals("VN:M0")) {
                        visibleOptions.addElement(option);
                    }
		}
		setMessage(ScoreSubmitter.errorText);
            } 

	    else if (event.equals("top:success")) {
		// show only the VN:M0 options
                for (int i = 0; i < options.size(); i++) {
                    option = (MenuOption) options.elementAt(i);
                    if (option.getAction() != null &&
                        option.getAction().equals("VN:M0")) {
                        visibleOptions.addElement(option);
                    }
		}

		String text = ScoreSubmitter.headerText; 
		String lscore = Engine.getInstance().settings.get("score:mylast");
		String tscore = Engine.getInstance().settings.get("score:mytop");
		String l = (lscore == null) ?  "" : 
                    ";" + ScoreSubmitter.lastScoreLabel + " : " + lscore;
		text += l;
		
		l = (tscore == null) ?  "" : 
                    ";" + ScoreSubmitter.topScoreLabel + " : " + tscore;
		text += l;

		text += ";";

		// display top list entries for this game
		String entry;
		for (int i=1; i <= 10; i++) {
		    entry = Engine.getInstance().settings.get("score:top" + i);
		    if (entry != null) {
			text += ";" + entry;
		    }
		}
		
		setMessage(text);
	    } 

            else {
                // Any other non-null event shows all options.
                for (int i = 0; i < options.size(); i++) {
                    option = (MenuOption) options.elementAt(i);
                    visibleOptions.addElement(option);
                }
            }
        } else {
            MenuOption opt;
            for (int i = 0; i < options.size(); i++) {
                opt = (MenuOption) options.elementAt(i);
                // A null event shows options with no condition, or whose condition names a
                // settings key that is present.
                if (opt.getCondition() == null ||
                    Engine.getInstance().settings.get(opt.getCondition()) != null) {
                    visibleOptions.addElement(opt);
                }
            }
        }
        // reset selection to default if it overlaps item count
        if (selectedIndex > visibleOptions.size() - 1) {
            // Keeps the index inside the new list; with no visible options it becomes 0.
            selectedIndex = 0;
        }
    }


    public final int selectNext()
    {
        // With nothing visible, the index is left unchanged and 0 is returned.
        if (visibleOptions.size() == 0)
        {
            return(0);
        }

        selectedIndex++;
        // Wraps forward: with 3 visible options, index 2 moves to 0.
        if (selectedIndex > visibleOptions.size() - 1)
        {
            selectedIndex=0;
        }
        return(selectedIndex);
    }

    public final int selectPrevious()
    {
        if (visibleOptions.size() == 0)
        {
            return(0);
        }

        selectedIndex--;
        // Wraps backward: with 3 visible options, index 0 moves to 2.
        if (selectedIndex < 0)
        {
            selectedIndex = visibleOptions.size() - 1;
        }
        return(selectedIndex);
    }

    public final int getSelectedIndex()
    {
        return selectedIndex;
    }

    public final String getTitle()
    {
        return title;
    }

    public final void setTitle(String newtitle)
    {
        title = newtitle;
    }

    public final String getHint()
    {
        return(hint);
    }

    public final void setHint(String text)
    {
        hint = text;
    }

    public final String getFooter()
    {
        return(footer);
    }

    public final void setFooter(String text)
    {
        footer = text;
    }

    private String name;
    private String message = "";
    private Vector subItems = new Vector();
    /**
     * Layout defaults until the setters change them: 5 rows, columns, gap and padding, limit 50,
     * left alignment.
     */
    private int rows = 5;
    private int columns = 5;
    private int gap = 5;
    private int padding = 5;
    private int limit = 50;
    private String alignment = "left";
    private Vector options = new Vector();
    private Vector visibleOptions = new Vector();
    private int selectedIndex = 0;
    private String title;
    private String hint;
    private String footer;
};
