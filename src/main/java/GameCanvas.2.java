import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

import jlyz.gameapi.basic.Point;
import jlyz.gameapi.basic.Rect;
import jlyz.gameapi.basic.Size;
import jlyz.gameapi.util.ImageLoader;
import jlyz.gameapi.util.Sprite;
import jlyz.gameapi.util.TextBox;

/**
 * Full-screen canvas that draws every screen from one byte, delayTicks, and runs its own loop
 * thread for the timed screens: the logo, the chapter title fade and the battle animation.
 */
public final class GameCanvas extends FullCanvas implements Runnable
{

    public final void paint(final Graphics Graphics)
    {
        Graphics.setFont(font);
        // One case per screen. Most cases clear needsRedraw after drawing. Cases 12, 13, 19 and 20
        // also change game state while drawing.
        switch(delayTicks)
        {
        case 0:
            Graphics.drawImage(escapeButton.getImage(), 0, 0, 20);
            // This case does not clear needsRedraw. run draws it and then waits 1.5 s.
            return;

        case 1:
            Graphics.drawImage(menuPanelImage.getImage(), 0, 0, 20);
            Graphics.drawImage(combineButton.getImage(), 75, 152 + 14 * cursorRow2, 20);
            needsRedraw = false;
            return;

        case 2:
        case 3:
        case 21:
        case 22:
            Graphics.setColor(16777215);
            bgImage.draw(Graphics);
            needsRedraw = false;
            return;

        // run steps animFrame from 0 to 31. 0x111111 * n gives grey level n, so frame 0 is black,
        // 8 is 0x888888, 15 and 16 are white, and frame 31 is black again.
        case 4:
            // Chapter title fading in and out
            if(animFrame < 16)
                Graphics.setColor(0x111111 * animFrame);
            else
                Graphics.setColor(0x111111 * (31 - animFrame));
            // Several stages share one title. Every stage not listed falls to the last text.
            if(gameState.stage == 0)
                bgImage.setText(" \n \n \n \n      \u5E8F\u7AE0  \u521D\u51FA\u8305\u5E90", 11);
            else
            if(gameState.stage == 3)
                bgImage.setText(" \n \n \n \n      \u4E00\u7AE0  \u98CE\u4E91\u4E4D\u8D77", 11);
            else
            if(gameState.stage == 6)
                bgImage.setText(" \n \n \n \n      \u4E8C\u7AE0  \u521D\u9732\u950B\u8292", 11);
            else
            if(gameState.stage == 10)
                bgImage.setText(" \n \n \n \n      \u4E09\u7AE0  \u5CF0\u56DE\u8DEF\u8F6C", 11);
            else
            if(gameState.stage == 15 || gameState.stage == 27)
                bgImage.setText(" \n \n \n \n      \u56DB\u7AE0  \u67F3\u6697\u82B1\u660E", 11);
            else
            if(gameState.stage == 19 || gameState.stage == 31)
                bgImage.setText(" \n \n \n \n      \u4E94\u7AE0  \u4E4C\u4E91\u853D\u65E5", 11);
            else
            if(gameState.stage == 23 || gameState.stage == 35)
                bgImage.setText(" \n \n \n \n      \u7EC8\u7AE0  \u6C34\u843D\u77F3\u51FA", 11);
            else
            if(gameState.stage == 37 || gameState.stage == 38)
                bgImage.setText(" \n \n \n \n      \u56DB\u7AE0  \u8D70\u6295\u65E0\u8DEF", 11);
            else
            if(gameState.stage == 41)
                bgImage.setText(" \n \n \n \n      \u4E94\u7AE0  \u8BEF\u5165\u6B67\u9014", 11);
            else
                bgImage.setText(" \n \n \n \n      \u7EC8\u7AE0  \u5DC5\u5CF0\u4E4B\u6218", 11);
            bgImage.draw(Graphics);
            return;

        case 5:
        {
            // Each page of the map strip is one screen width (176 px): lives 1 draws the strip at
            // x -176.
            Graphics.drawImage(backgroundA.getImage(), -176 * lives, 0, 20);
            int stage = gameState.getStage();
            // Nodes on the current page run from 8 * lives to 7 + 7 * lives, so page 0 covers 0 to
            // 7 and page 1 covers 8 to 14.
            for(int i = 8 * lives; i < 8 + 7 * lives; i++)
            {
                // A layout value of 0 or less hides the node. 1 uses combineButton, larger values
                // confirmButton.
                if(slotLayouts[stage][i] <= 0)
                    continue;
                Graphics.setClip(nodePositions[i].getX(), nodePositions[i].getY(), 16, 16);
                if(slotLayouts[stage][i] == 1)
                    Graphics.drawImage(combineButton.getImage(), nodePositions[i].getX(), nodePositions[i].getY(), 20);
                else
                    Graphics.drawImage(confirmButton.getImage(), nodePositions[i].getX(), nodePositions[i].getY(), 20);
                setSprite(0, i);
                // The clip is one frame in size and the sheet is shifted by cameraX and cameraY,
                // so only the frame chosen by setSprite(0, i) shows.
                Graphics.setClip(10 + nodePositions[i].getX(), -3 + nodePositions[i].getY(), clipWidth, clipHeight);
                Graphics.drawImage(slotButtonC.getImage(), 10 + nodePositions[i].getX() - cameraX, -3 + nodePositions[i].getY() - cameraY, 20);
            }

            // The pointer is drawn only when column is at or past the first node of the current
            // page.
            if(column >= 8 * lives)
            {
                Graphics.setClip(5 + nodePositions[column].getX(), -5 + nodePositions[column].getY(), 20, 20);
                Graphics.drawImage(pointerIcon.getImage(), 5 + nodePositions[column].getX(), -5 + nodePositions[column].getY(), 20);
            }
            needsRedraw = false;
            return;
        }

        case 6:
        {
            Graphics.drawImage(backgroundB.getImage(), -176 * scrollRow, 0, 20);
            setSprite(0, column);
            // The x moves right 6 px for each 16 px the frame is narrower than 80: clipWidth 48
            // gives 55 + 6 * 2 = 67.
            Graphics.setClip(55 + 6 * (5 - clipWidth / 16), 50, clipWidth, clipHeight);
            Graphics.drawImage(slotButtonC.getImage(), 55 + 6 * (5 - clipWidth / 16) - cameraX, 50 - cameraY, 20);
            Graphics.setColor(14540253);
            // scrollRow 0 covers icons 0 to 5, scrollRow 1 covers 6 to 9.
            for(int i = scrollRow * 6; i < 6 + 4 * scrollRow; i++)
                if(transitionTable[column][i] != 0)
                {
                    setSprite(1, i);
                    Graphics.setClip(iconPositions[i].getX(), iconPositions[i].getY(), clipWidth, clipHeight);
                    Graphics.drawImage(slotButtonD.getImage(), iconPositions[i].getX() - cameraX, iconPositions[i].getY() - cameraY, 20);
                }

            Graphics.setClip(5 + iconPositions[focusIndex].getX(), iconPositions[focusIndex].getY(), 20, 20);
            Graphics.drawImage(pointerIcon.getImage(), 5 + iconPositions[focusIndex].getX(), iconPositions[focusIndex].getY(), 20);
            // The clip is reset to the full 176x208 screen so the numbers below are not cut by the
            // last sprite clip.
            Graphics.setClip(0, 0, 176, 208);
            Graphics.drawString((new Integer(gameState.level)).toString(), 35, 175, 20);
            Graphics.drawString((new Integer(gameState.exp)).toString(), 150, 175, 20);
            Graphics.setColor(0xff0000);
            // Multiplying before dividing keeps small ratios: health 30 of 60 gives 23 px of 47.
            Graphics.fillRect(37, 193, 47 * gameState.health / gameState.maxHealth(), 4);
            Graphics.setColor(255);
            Graphics.fillRect(120, 192, 47 * gameState.energy / gameState.maxEnergy(), 4);
            needsRedraw = false;
            return;
        }

        case 7:
            if(combo == 3 && eventPos > 8)
                setSprite(2, 8);
            else
            if(combo == 5 && eventPos > 8)
                setSprite(2, 6);
            else
            if(combo == 6 && eventPos > 16 && eventPos < 31)
                setSprite(2, 7);
            else
            if(combo == 14 && eventPos > 24)
                setSprite(2, 1);
            else
            if(combo == 16 && eventPos > 2)
                setSprite(2, 6);
            else
            if(combo == 18 && eventPos > 10)
                setSprite(2, 1);
            else
            if(combo == 26 && eventPos > 23 && eventPos <= 50)
                setSprite(2, 6);
            else
            if(combo == 26 && eventPos > 50)
                setSprite(2, 1);
            else
                setSprite(2, focusIndex);
            Graphics.setClip(0, 0, clipWidth, clipHeight);
            Graphics.drawImage(backgroundC.getImage(), -cameraX, -cameraY, 20);
            int code;
            // Codes of 25 and up draw no portrait.
            if((code = RecipeScript.scripts[combo].codes[eventPos]) < 25)
            {
                // Speaker portrait from a 5-column sheet of 48x48 cells
                Graphics.setClip(3, 50, 48, 48);
                // Code 7 is column 2 and row 1, drawn at (3 - 96, 50 - 48) = (-93, 2).
                Graphics.drawImage(knifeIcon.getImage(), 3 - 48 * (code % 5), 50 - 48 * (code / 5), 20);
            }
            Graphics.setColor(16777215);
            battleDialog.draw(Graphics);
            needsRedraw = false;
            return;

        case 8:
            Graphics.setColor(16777215);
            battleDialog.drawPlain(Graphics);
            // The two choices are 45 px apart.
            Graphics.drawImage(pointerIcon.getImage(), 30, 112 + 45 * flipState, 20);
            Graphics.setClip(3, 50, 48, 48);
            // This is the cell script code 3 selects: 3 - 48 * 3 = -141, row 0.
            Graphics.drawImage(knifeIcon.getImage(), -141, 50, 20);
            needsRedraw = false;
            return;

        case 9:
            Graphics.setColor(16777215);
            battleDialog.draw(Graphics);
            needsRedraw = false;
            return;

        case 10:
            setSprite(2, focusIndex);
            Graphics.setClip(0, 0, clipWidth, clipHeight);
            Graphics.drawImage(backgroundC.getImage(), -cameraX, -cameraY, 20);
            Graphics.setClip(3, 50, 48, 48);
            // This is the cell code 9 selects: column 4 gives -189, and row 1 gives y 2.
            Graphics.drawImage(knifeIcon.getImage(), -189, 2, 20);
            Graphics.setColor(16777215);
            battleDialog.draw(Graphics);
            needsRedraw = false;
            return;

        case 11:
        {
            Graphics.setColor(16777215);
            Object obj = null;
            Graphics.drawImage(saveSlotImage.getImage(), 0, 0, 20);
            for(int slot = 0; slot < 3; slot++)
            {
                Graphics.drawImage(saveSlotsImage.getImage(), 0, 19 + slot * 63, 20);
                int info[];
                // info[0] of 0 marks an empty slot. info[1] and info[3] are drawn as numbers, and
                // info[2] picks the chapter label.
                if((info = SaveStore.getSlot(slot))[0] == 0)
                {
                    Graphics.drawString("\u7A7A\u5B58\u6863", 50, 48 + slot * 63, 20);
                } else
                {
                    Graphics.drawString((new Integer(info[1])).toString(), 45, 27 + slot * 63, 20);
                    Graphics.drawString((new Integer(info[3])).toString(), 95, 27 + slot * 63, 20);
                    String s;
                    // These ranges follow the title choice in case 4. Stages 10 to 14, 25 and 26
                    // fall to the last label.
                    if(info[2] < 3)
                        s = "\u5E8F\u7AE0";
                    else
                    if(info[2] < 6)
                        s = "\u4E00\u7AE0";
                    else
                    if(info[2] < 10)
                        s = "\u4E8C\u7AE0";
                    else
                    if(info[2] >= 15 && info[2] < 19 || info[2] >= 27 && info[2] < 31 || info[2] >= 37 && info[2] < 41)
                        s = "\u56DB\u7AE0";
                    else
                    if(info[2] >= 19 && info[2] < 23 || info[2] >= 31 && info[2] < 35 || info[2] >= 41 && info[2] < 44)
                        s = "\u4E94\u7AE0";
                    else
                    if(info[2] >= 23 && info[2] < 25 || info[2] >= 35 && info[2] < 37 || info[2] >= 44)
                        s = "\u7EC8\u7AE0";
                    else
                        s = "\u4E09\u7AE0";
                    Graphics.drawString(s, 50, 48 + slot * 63, 20);
                }
            }

            // Same 63 px spacing as the slot rows.
            Graphics.drawImage(pointerIcon.getImage(), 60, 45 + 63 * pageRow, 20);
            needsRedraw = false;
            return;
        }

        case 12:
        {
            Graphics.setClip(0, 0, 176, 98);
            Graphics.drawImage(backgroundC.getImage(), 0, -196, 20);
            Graphics.setColor(16777215);
            // The price rises by 10 per full 10 levels: level 25 pays 30.
            int price = 10 + gameState.level / 10 * 10;
            // The money check runs only in phase 0. When it passes, phase moves to 1, so later
            // repaints skip it.
            if(phase == 0)
                if(gameState.money < price)
                {
                    battleDialog.setText("\u7A77\u5149\u86CB\uff0c\u6EDA\u51FA\u53BB\uff01", 11);
                    // On refusal the message screen 9 is shown and nextState is set to 6. Nothing
                    // else is drawn in this pass.
                    delayTicks = 9;
                    nextState = 6;
                    repaint();
                    return;
                } else
                {
                    phase++;
                }
            battleDialog.setText((new StringBuffer()).append("\u5BA2\u5B98\uff0c\u60A8\u8981\u4F4F\u5E97\u5417\uFF1F\n\u53EA\u8981\u7EB9\u94F6").append((new Integer(price)).toString()).append("\u4E24\u800C\u5DF2\u3002\n").append("    \u662F\n").append("    \u5426\n").append("            \u91D1\u94B1\uFF1A").append((new Integer(gameState.money)).toString()).toString(), 11);
            battleDialog.draw(Graphics);
            Graphics.setClip(30, 142 + 15 * cursorSlot, 20, 20);
            Graphics.drawImage(pointerIcon.getImage(), 30, 142 + 15 * cursorSlot, 20);
            needsRedraw = false;
            return;
        }

        case 13:
            Graphics.setClip(0, 0, 176, 98);
            Graphics.drawImage(backgroundC.getImage(), 0, -294, 20);
            Graphics.setColor(16777215);
            if(phase == 0)
                if(gameState.money < 20)
                {
                    battleDialog.setText("\u51D1\u8DB3\u5B66\u8D39\u518D\u6765\u5427\uFF01", 11);
                    delayTicks = 9;
                    nextState = 6;
                    repaint();
                    return;
                } else
                {
                    phase++;
                }
            // Phases 2, 5 and 8 show a question from sets A, B and C. Phases 3, 6 and 9 show their
            // 2, 3 or 4 options. Phases 4, 7 and 10 show the right-answer text.
            if(phase == 1)
            {
                battleDialog.setText((new StringBuffer()).append("\u8981\u53C2\u52A0\u53A8\u827A\u6D4B\u8BD5\u5417\uFF1F\n\u62A5\u540D\u8D39\u7EB9\u94F6\u4E8C\u5341\u4E24\u3002\n    \u662F\n    \u5426 \n            \u91D1\u94B1\uFF1A").append((new Integer(gameState.money)).toString()).toString(), 11);
                battleDialog.draw(Graphics);
                Graphics.setClip(30, 142 + 15 * cursorSlot, 20, 20);
                Graphics.drawImage(pointerIcon.getImage(), 30, 142 + 15 * cursorSlot, 20);
            } else
            if(phase == 2)
            {
                // In this screen defense holds the question index.
                battleDialog.setText(GameState.quizSetA[defense].question, 11);
                battleDialog.draw(Graphics);
            } else
            if(phase == 3)
            {
                battleDialog.setText((new StringBuffer()).append(" \n").append(GameState.quizSetA[defense].options[0]).append("\n").append(GameState.quizSetA[defense].options[1]).toString(), 11);
                battleDialog.draw(Graphics);
                Graphics.setClip(20, 127 + 15 * cursorSlot, 20, 20);
                Graphics.drawImage(pointerIcon.getImage(), 20, 127 + 15 * cursorSlot, 20);
            } else
            if(phase == 4)
            {
                battleDialog.setText((new StringBuffer()).append("\u6B63\u786E\uFF0C\u83B7\u5F97\u7EB9\u94F6\u5341\u4E24\uFF01\n").append(GameState.quizSetA[defense].explanation).toString(), 11);
                battleDialog.draw(Graphics);
            } else
            if(phase == 5)
            {
                battleDialog.setText(GameState.quizSetB[defense].question, 11);
                battleDialog.draw(Graphics);
            } else
            if(phase == 6)
            {
                battleDialog.setText((new StringBuffer()).append(" \n").append(GameState.quizSetB[defense].options[0]).append("\n").append(GameState.quizSetB[defense].options[1]).append("\n").append(GameState.quizSetB[defense].options[2]).toString(), 11);
                battleDialog.draw(Graphics);
                Graphics.setClip(20, 127 + 15 * cursorSlot, 20, 20);
                Graphics.drawImage(pointerIcon.getImage(), 20, 127 + 15 * cursorSlot, 20);
            } else
            if(phase == 7)
            {
                battleDialog.setText((new StringBuffer()).append("\u6B63\u786E\uFF0C\u83B7\u5F97\u7EB9\u94F6\u5341\u4E94\u4E24\uFF01\n").append(GameState.quizSetB[defense].explanation).toString(), 11);
                battleDialog.draw(Graphics);
            } else
            if(phase == 8)
            {
                battleDialog.setText(GameState.quizSetC[defense].question, 11);
                battleDialog.draw(Graphics);
            } else
            if(phase == 9)
            {
                battleDialog.setText((new StringBuffer()).append(" \n").append(GameState.quizSetC[defense].options[0]).append("\n").append(GameState.quizSetC[defense].options[1]).append("\n").append(GameState.quizSetC[defense].options[2]).append("\n").append(GameState.quizSetC[defense].options[3]).toString(), 11);
                battleDialog.draw(Graphics);
                Graphics.setClip(20, 127 + 15 * cursorSlot, 20, 20);
                Graphics.drawImage(pointerIcon.getImage(), 20, 127 + 15 * cursorSlot, 20);
            } else
            if(phase == 10)
            {
                battleDialog.setText((new StringBuffer()).append("\u6B63\u786E\uFF0C\u83B7\u5F97\u7EB9\u94F6\u4E8C\u5341\u4E94\u4E24\uFF01\n").append(GameState.quizSetC[defense].explanation).toString(), 11);
                battleDialog.draw(Graphics);
            } else
            {
                // Every phase from 11 up shows the wrong-answer text.
                battleDialog.setText("\u9519\u8BEF\uFF0C\u4E0B\u6B21\u518D\u6765\u5427\uFF01\n", 11);
                battleDialog.draw(Graphics);
            }
            needsRedraw = false;
            return;

        case 14:
            Graphics.setClip(0, 0, 176, 98);
            Graphics.drawImage(backgroundC.getImage(), 0, -98, 20);
            Graphics.setColor(16777215);
            battleDialog.setText("\u7CFB\u7EDF\u83DC\u5355\uFF1A\n    \u5B58\u50A8\u6E38\u620F\n    \u9000\u51FA\u6E38\u620F\n    \u6E38\u620F\u5E2E\u52A9\n    \u8FD4\u56DE\u6E38\u620F\n", 11);
            battleDialog.draw(Graphics);
            Graphics.setClip(30, 127 + 15 * cursorSlot, 20, 20);
            Graphics.drawImage(pointerIcon.getImage(), 30, 127 + 15 * cursorSlot, 20);
            needsRedraw = false;
            return;

        case 15:
            Graphics.setClip(0, 0, 176, 98);
            Graphics.drawImage(backgroundC.getImage(), 0, -98, 20);
            Graphics.setColor(16777215);
            if(phase == 0)
            {
                battleDialog.setText("\u67E5\u770B\u83DC\u5355\uFF1A\n    \u57FA\u672C\u5C5E\u6027\n    \u83DC\u8C31\u4E00\u89C8\n    \u79BB\u5F00\n", 11);
                battleDialog.draw(Graphics);
                Graphics.setClip(30, 127 + 15 * cursorSlot, 20, 20);
                Graphics.drawImage(pointerIcon.getImage(), 30, 127 + 15 * cursorSlot, 20);
            } else
            if(phase == 1)
            {
                battleDialog.setText("\u57FA\u672C\u5C5E\u6027\uFF1A\n\u7EA7\u522B\uFF1A          \u7ECF\u9A8C\uFF1A\n\u53A8\u529B\uFF1A\n\u7CBE\u5143\uFF1A\n\u91D1\u94B1\uFF1A          \u83DC\u8C31\uFF1A\n\u9053\u5177\uFF1A          \u7EC4\u5408\u6280\uFF1A\n", 11);
                battleDialog.draw(Graphics);
                Graphics.setClip(0, 0, 176, 208);
                Graphics.drawString((new Integer(gameState.level)).toString(), 50, 129, 20);
                Graphics.drawString((new Integer(gameState.exp)).toString(), 128, 129, 20);
                Graphics.drawString((new StringBuffer()).append((new Integer(gameState.health)).toString()).append(" / ").append((new Integer(gameState.maxHealth())).toString()).toString(), 50, 144, 20);
                Graphics.drawString((new StringBuffer()).append((new Integer(gameState.energy)).toString()).append(" / ").append((new Integer(gameState.maxEnergy())).toString()).toString(), 50, 159, 20);
                Graphics.drawString((new Integer(gameState.money)).toString(), 50, 174, 20);
                Graphics.drawString((new Integer(gameState.countUnlockedDishes())).toString(), 128, 174, 20);
                Graphics.drawString((new Integer(gameState.countCards())).toString(), 50, 189, 20);
                Graphics.drawString((new Integer(gameState.countItems())).toString(), 143, 189, 20);
                Graphics.setColor(65535);
                Graphics.drawString("\u79BB\u5F00", 140, 100, 20);
            } else
            if(phase == 2)
            {
                String elements[] = new String[5];
                String ranks[] = new String[5];
                int proficiency[] = new int[5];
                String text = (new StringBuffer()).append("\u83DC\u8C31\u4E00\u89C8\uFF1A").append((new Integer(bonus + 1)).toString()).append(" / ").append((new Integer(pageCount)).toString()).append("\n").toString();
                int count = 5;
                // On the last page the row count is the remainder by 5, with a remainder of 0
                // meaning a full page: 12 dishes on 3 pages leave 2 rows.
                if(bonus == pageCount - 1 && (count = gameState.countUnlockedDishes() % 5) == 0)
                    count = 5;
                for(int row = 0; row < count; row++)
                {
                    int dish = gameState.getUnlockedDish(bonus * 5 + row);
                    text = (new StringBuffer()).append(text).append(GameState.dishes[dish].name).append("\n").toString();
                    // Dishes come in groups of 7 per element name: dish 15 uses elementNames[2].
                    elements[row] = elementNames[dish / 7];
                    ranks[row] = rankNames[GameState.dishes[dish].rank];
                    proficiency[row] = gameState.dishUnlocks[dish];
                }

                battleDialog.setText((new StringBuffer()).append(text).append(" \n").append(" \n").append(" \n").append(" \n").append(" \n").toString(), 11);
                battleDialog.draw(Graphics);
                Graphics.setClip(0, 0, 176, 208);
                for(int row = 0; row < count; row++)
                {
                    Graphics.drawString(elements[row], 90, 127 + 15 * row, 20);
                    Graphics.drawString(ranks[row], 110, 128 + 15 * row, 20);
                    // Below 100 no mark is drawn. 100 to 399 draw one to three slotButtonA marks
                    // at 100, 200 and 300. 400 draws one moonIcon and 500 a second.
                    if(proficiency[row] >= 100)
                        if(proficiency[row] >= 400)
                        {
                            Graphics.drawImage(moonIcon.getImage(), 128, 128 + 15 * row, 20);
                            if(proficiency[row] >= 500)
                                Graphics.drawImage(moonIcon.getImage(), 139, 128 + 15 * row, 20);
                        } else
                        {
                            Graphics.drawImage(slotButtonA.getImage(), 128, 128 + 15 * row, 20);
                            if(proficiency[row] >= 200)
                                Graphics.drawImage(slotButtonA.getImage(), 139, 128 + 15 * row, 20);
                            if(proficiency[row] >= 300)
                                Graphics.drawImage(slotButtonA.getImage(), 150, 128 + 15 * row, 20);
                        }
                }

                Graphics.setColor(65535);
                Graphics.drawString("\u79BB\u5F00", 140, 100, 20);
            }
            needsRedraw = false;
            return;

        case 16:
        {
            Graphics.setClip(0, 0, 176, 98);
            Graphics.drawImage(backgroundC.getImage(), -176, -196, 20);
            Graphics.setColor(16777215);
            if(phase == 0)
            {
                battleDialog.setText((new StringBuffer()).append("\u6B22\u8FCE\u5149\u4E34\uFF0C\u60A8\u6709\u4F55\u8D35\u5E72\uFF1F\n    \u8D2D\u4E70\n    \u53D8\u5356\n    \u4E5E\u8BA8\n    \u79BB\u5F00\n            \u91D1\u94B1\uFF1A").append((new Integer(gameState.money)).toString()).toString(), 11);
                battleDialog.draw(Graphics);
                Graphics.setClip(0, 0, 176, 208);
                Graphics.drawImage(pointerIcon.getImage(), 30, 127 + 15 * cursorSlot, 20);
            } else
            if(phase == 1)
            {
                String text = (new StringBuffer()).append("\u8D2D\u4E70\u9053\u5177\uFF1A").append((new Integer(bonus + 1)).toString()).append(" / ").append("2\n").toString();
                int count = 5;
                // Each shop lineup has 7 cards, so page 0 lists 5 and page 1 lists 2.
                if(bonus == 1)
                    count = 2;
                for(int row = 0; row < count; row++)
                    text = (new StringBuffer()).append(text).append("    ").append(GameState.cards[indexMap[lineupIndex][bonus * 5 + row]].name).append("\n").toString();

                battleDialog.setText((new StringBuffer()).append(text).append(" \n").append(" \n").append(" \n").append(" \n").append(" \n").toString(), 11);
                battleDialog.draw(Graphics);
                Graphics.setClip(0, 0, 176, 208);
                Graphics.drawImage(pointerIcon.getImage(), 30, 127 + 15 * cursorRow2, 20);
                for(int row = 0; row < count; row++)
                {
                    Graphics.drawString((new Integer(GameState.cards[indexMap[lineupIndex][bonus * 5 + row]].price)).toString(), 105, 128 + 15 * row, 20);
                    Graphics.drawString((new Integer(gameState.cardCounts[indexMap[lineupIndex][bonus * 5 + row]])).toString(), 140, 128 + 15 * row, 20);
                }

                Graphics.setColor(65535);
                Graphics.drawString("\u79BB\u5F00", 140, 100, 20);
            } else
            if(phase == 2)
            {
                int prices[] = new int[5];
                int counts[] = new int[5];
                String text = (new StringBuffer()).append("\u53D8\u5356\u9053\u5177\uFF1A").append((new Integer(bonus + 1)).toString()).append(" / ").append((new Integer(pageCount)).toString()).append("\n").toString();
                int count = 5;
                // Same last-page rule as the dish list, 5 rows per page.
                if(bonus == pageCount - 1 && (count = gameState.countCards() % 5) == 0)
                    count = 5;
                for(int row = 0; row < count; row++)
                {
                    int card = gameState.getCard(bonus * 5 + row);
                    text = (new StringBuffer()).append(text).append("    ").append(GameState.cards[card].name).append("\n").toString();
                    // Selling pays 4/5 of the price, rounded down: 25 gives 20, 7 gives 5.
                    prices[row] = GameState.cards[card].price * 4 / 5;
                    counts[row] = gameState.cardCounts[card];
                }

                battleDialog.setText((new StringBuffer()).append(text).append(" \n").append(" \n").append(" \n").append(" \n").append(" \n").toString(), 11);
                battleDialog.draw(Graphics);
                Graphics.setClip(0, 0, 176, 208);
                Graphics.drawImage(pointerIcon.getImage(), 30, 127 + 15 * cursorRow2, 20);
                for(int row = 0; row < count; row++)
                {
                    Graphics.drawString((new Integer(prices[row])).toString(), 105, 128 + 15 * row, 20);
                    Graphics.drawString((new Integer(counts[row])).toString(), 140, 128 + 15 * row, 20);
                }

                Graphics.setColor(65535);
                Graphics.drawString("\u79BB\u5F00", 140, 100, 20);
            } else
            if(phase == 3)
            {
                battleDialog.setText((new StringBuffer()).append("\u4E5E\u8BA8\u80FD\u83B7\u5F97\u5C11\u91CF\u91D1\u94B1\uFF0C\u4F46\u4F1A\u5F71\u54CD\u4EBA\u7269\u5C5E\u6027\uFF0C\u786E\u5B9A\uFF1F\n    \u662F\n    \u5426\n            \u91D1\u94B1\uFF1A").append((new Integer(gameState.money)).toString()).toString(), 11);
                battleDialog.draw(Graphics);
                Graphics.setClip(0, 0, 176, 208);
                Graphics.drawImage(pointerIcon.getImage(), 30, 142 + 15 * cursorRow2, 20);
            } else
            if(phase == 4 || phase == 5)
            {
                int card;
                // Phase 4 describes a shop card, phase 5 an owned card. defense is the yes/no
                // cursor here.
                if(phase == 4)
                    card = indexMap[lineupIndex][bonus * 5 + cursorRow2];
                else
                    card = gameState.getCard(bonus * 5 + cursorRow2);
                battleDialog.setText((new StringBuffer()).append(GameState.cards[card].name).append("\n").append(GameState.cards[card].description).append("\n").append("    \u662F\n").append("    \u5426\n").append("            \u91D1\u94B1\uFF1A").append((new Integer(gameState.money)).toString()).toString(), 11);
                battleDialog.draw(Graphics);
                Graphics.setClip(0, 0, 176, 208);
                Graphics.drawImage(pointerIcon.getImage(), 30, 142 + 15 * defense, 20);
            }
            needsRedraw = false;
            return;
        }

        case 17:
        {
            Graphics.setClip(0, 0, 176, 98);
            Graphics.drawImage(backgroundC.getImage(), -176, -294, 20);
            Graphics.setColor(16777215);
            if(phase == 0)
            {
                boolean learnable[] = new boolean[5];
                String text = (new StringBuffer()).append("\u7EC4\u5408\u6280\u4E00\u89C8\uFF1A").append((new Integer(bonus + 1)).toString()).append(" / ").append("4\n").toString();
                int count = 5;
                // The last combo page lists 3 rows.
                if(bonus == pageCount - 1)
                    count = 3;
                for(int row = 0; row < count; row++)
                {
                    learnable[row] = gameState.isComboComplete(bonus * 5 + row);
                    text = (new StringBuffer()).append(text).append("    ").append(GameState.combos[bonus * 5 + row].name).append("\n").toString();
                }

                battleDialog.setText((new StringBuffer()).append(text).append(" \n").append(" \n").append(" \n").append(" \n").append(" \n").toString(), 11);
                battleDialog.draw(Graphics);
                Graphics.setClip(0, 0, 176, 208);
                Graphics.drawImage(pointerIcon.getImage(), 30, 127 + 15 * cursorSlot, 20);
                // A nonzero itemCounts entry for a combo id counts as learned, whatever
                // isComboComplete says.
                for(int row = 0; row < count; row++)
                    if(gameState.itemCounts[bonus * 5 + row] != 0)
                        Graphics.drawString("\u5DF2\u4FEE\u5F97", 120, 128 + 15 * row, 20);
                    else
                    if(learnable[row])
                        Graphics.drawString("\u53EF\u4FEE\u4E60", 120, 128 + 15 * row, 20);
                    else
                        Graphics.drawString("\u4E0D\u53EF\u4FEE", 120, 128 + 15 * row, 20);

                Graphics.setColor(65535);
                Graphics.drawString("\u79BB\u5F00", 140, 100, 20);
            } else
            {
                // In this phase defense holds the fee shown.
                battleDialog.setText((new StringBuffer()).append(GameState.combos[bonus * 5 + cursorSlot].name).append("    \u4FEE\u4E60\u8D39\uFF1A").append((new Integer(defense)).toString()).append("\n").append(" \n").append(" \n").append(" \n").append("    \u4FEE\u4E60\n").append("    \u8FD4\u56DE").append("    \u91D1\u94B1\uFF1A").append((new Integer(gameState.money)).toString()).toString(), 11);
                battleDialog.draw(Graphics);
                Graphics.setClip(0, 0, 176, 208);
                Graphics.drawImage(pointerIcon.getImage(), 30, 172 + 15 * cursorRow2, 20);
                // Two dish names per row: k = 3 lands at (100, 142).
                for(int k = 0; k < GameState.combos[bonus * 5 + cursorSlot].dishCount; k++)
                    Graphics.drawString(GameState.dishes[GameState.combos[bonus * 5 + cursorSlot].dishes[k]].name, 30 + 70 * (k % 2), 127 + 15 * (k / 2), 20);

            }
            needsRedraw = false;
            return;
        }

        case 18:
            Graphics.setClip(0, 0, 176, 98);
            Graphics.drawImage(backgroundC.getImage(), -176, -294, 20);
            Graphics.setColor(16777215);
            // The level shown includes levelBonus, matching the L used for rewards.
            battleDialog.setText((new StringBuffer()).append("\u8981\u6311\u6218\u53A8\u827A\u5417\uFF1F\n\u5BF9\u624B\uFF1A").append(GameState.opponents[opponentIndex].name).append("\n").append("\u7EA7\u522B\uFF1A").append((new Integer(GameState.opponents[opponentIndex].level + levelBonus)).toString()).append("\n").append("    \u6311\u6218\n").append("    \u79BB\u5F00\n").toString(), 11);
            battleDialog.draw(Graphics);
            Graphics.setClip(30, 157 + 15 * cursorSlot, 20, 20);
            Graphics.drawImage(pointerIcon.getImage(), 30, 157 + 15 * cursorSlot, 20);
            needsRedraw = false;
            return;

        case 19:
            if(phase == 0)
            {
                Graphics.drawImage(boardBackground.getImage(), 0, 0, 20);
                Graphics.setClip(30, 20, 48, 48);
                // Clip at x 30, so -114 is also column 3, row 0.
                Graphics.drawImage(knifeIcon.getImage(), -114, 20, 20);
                Graphics.setClip(100, 120, 48, 48);
                setSprite(3, opponentIndex);
                Graphics.drawImage(knifeIcon.getImage(), 100 - cameraX, 120 - cameraY, 20);
                Graphics.setClip(0, 0, 176, 208);
                Graphics.setColor(0xff0000);
                Graphics.drawString("VS", 80, 100, 20);
                Graphics.setColor(16777215);
                Graphics.drawString("\u963F\u67AB", 44, 70, 20);
                Graphics.drawString(GameState.opponents[opponentIndex].name, 100, 70 + 100, 20);
            } else
            if(phase == 1)
            {
                Graphics.drawImage(fightBackground.getImage(), 0, 0, 20);
                Graphics.setColor(0xff0000);
                Graphics.fillRect(17, 166, 47 * gameState.health / gameState.maxHealth(), 4);
                Graphics.setColor(255);
                Graphics.fillRect(17, 189, 47 * gameState.energy / gameState.maxEnergy(), 4);
                Graphics.setColor(16777215);
                Graphics.drawString((new Integer(gameState.health)).toString(), 42, 152, 20);
                Graphics.drawString((new Integer(gameState.energy)).toString(), 42, 175, 20);
                // cursorRow2 indexes markerPositions and menuLabels. 0 is dishes, 1 cards, 3 rest,
                // 4 combos, and 2 gets no list.
                Graphics.drawImage(pointerIcon.getImage(), markerPositions[cursorRow2].getX(), markerPositions[cursorRow2].getY(), 20);
                Graphics.setColor(16777215);
                Graphics.drawString(menuLabels[cursorRow2], 100, 136, 20);
                // animFrame2 above 0 means a timed card effect is active.
                if(animFrame2 > 0)
                {
                    Graphics.setColor(0xffff00);
                    Graphics.drawString(effectNames[defense], 150, 185, 20);
                }
                Graphics.setColor(0);
                Graphics.fillRect(17, 60, 47, 4);
                Graphics.setColor(0xff0000);
                // barMax must stay above 0, since it is a divisor.
                Graphics.fillRect(17, 60, 47 * barValue / barMax, 4);
                Graphics.setClip(10, 86, 48, 48);
                setSprite(3, opponentIndex);
                Graphics.drawImage(knifeIcon.getImage(), 10 - cameraX, 86 - cameraY, 20);
            } else
            if(phase == 2)
            {
                Graphics.drawImage(fightBackground.getImage(), 0, 0, 20);
                Graphics.setColor(0xff0000);
                Graphics.fillRect(17, 166, 47 * gameState.health / gameState.maxHealth(), 4);
                Graphics.setColor(255);
                Graphics.fillRect(17, 189, 47 * gameState.energy / gameState.maxEnergy(), 4);
                Graphics.setColor(16777215);
                if(cursorRow2 == 1 && gameState.countCards() != 0)
                {
                    int counts[] = new int[7];
                    int count = 7;
                    String text = "";
                    // Lists in battle use 7 rows per page: 15 cards on 3 pages leave 1 row.
                    if(bonus == pageCount - 1 && (count = gameState.countCards() % 7) == 0)
                        count = 7;
                    for(int row = 0; row < count; row++)
                    {
                        int card = gameState.getCard(bonus * 7 + row);
                        text = (new StringBuffer()).append(text).append(GameState.cards[card].name).append("\n").toString();
                        counts[row] = gameState.cardCounts[card];
                    }

                    actionDialog.setText(text, 11);
                    actionDialog.draw(Graphics);
                    for(int row = 0; row < count; row++)
                        Graphics.drawString((new Integer(counts[row])).toString(), 110, 21 + 15 * row, 20);

                    Graphics.drawImage(pointerIcon.getImage(), 30, 18 + 15 * cursorSlot, 20);
                } else
                if(cursorRow2 == 4 && gameState.countItems() != 0)
                {
                    int costs[] = new int[7];
                    int count = 7;
                    String text = "";
                    if(bonus == pageCount - 1 && (count = gameState.countItems() % 7) == 0)
                        count = 7;
                    for(int row = 0; row < count; row++)
                    {
                        int comboId = gameState.getItem(bonus * 7 + row);
                        text = (new StringBuffer()).append(text).append(GameState.combos[comboId].name).append("\n").toString();
                        costs[row] = GameState.combos[comboId].cost;
                    }

                    actionDialog.setText(text, 11);
                    actionDialog.draw(Graphics);
                    for(int row = 0; row < count; row++)
                    {
                        if(gameState.energy < costs[row])
                            Graphics.setColor(0xaaaaaa);
                        else
                            Graphics.setColor(255);
                        Graphics.drawString((new Integer(costs[row])).toString(), 110, 21 + 15 * row, 20);
                    }

                    Graphics.drawImage(pointerIcon.getImage(), 30, 18 + 15 * cursorSlot, 20);
                } else
                if(cursorRow2 == 0)
                {
                    int costs[] = new int[7];
                    int proficiency[] = new int[7];
                    int count = 7;
                    String text = "";
                    if(bonus == pageCount - 1 && (count = gameState.countUnlockedDishes() % 7) == 0)
                        count = 7;
                    for(int row = 0; row < count; row++)
                    {
                        int dish = gameState.getUnlockedDish(bonus * 7 + row);
                        text = (new StringBuffer()).append(text).append(GameState.dishes[dish].name).append("\n").toString();
                        costs[row] = GameState.dishes[dish].cost;
                        proficiency[row] = gameState.dishUnlocks[dish];
                    }

                    actionDialog.setText(text, 11);
                    actionDialog.draw(Graphics);
                    for(int row = 0; row < count; row++)
                    {
                        if(gameState.energy < costs[row])
                            Graphics.setColor(0xaaaaaa);
                        else
                            Graphics.setColor(255);
                        Graphics.drawString((new Integer(costs[row])).toString(), 110, 21 + 15 * row, 20);
                        if(proficiency[row] >= 100)
                            if(proficiency[row] >= 400)
                            {
                                Graphics.drawImage(moonIcon.getImage(), 128, 21 + 15 * row, 20);
                                if(proficiency[row] >= 500)
                                    Graphics.drawImage(moonIcon.getImage(), 139, 21 + 15 * row, 20);
                            } else
                            {
                                Graphics.drawImage(slotButtonA.getImage(), 128, 21 + 15 * row, 20);
                                if(proficiency[row] >= 200)
                                    Graphics.drawImage(slotButtonA.getImage(), 139, 21 + 15 * row, 20);
                                if(proficiency[row] >= 300)
                                    Graphics.drawImage(slotButtonA.getImage(), 150, 21 + 15 * row, 20);
                            }
                    }

                    Graphics.drawImage(pointerIcon.getImage(), 30, 18 + 15 * cursorSlot, 20);
                } else
                {
                    actionDialog.draw(Graphics);
                }
                if(cursorRow2 == 3)
                {
                    // Resting restores part of health and energy
                    int healthGain = gameState.maxHealth() / 20 + 1;
                    // Resting gives max / 20 + 1 health, capped at what is missing. Max 100 gives
                    // 6.
                    if(gameState.health + healthGain > gameState.maxHealth())
                        healthGain = gameState.maxHealth() - gameState.health;
                    Graphics.setColor(0xff0000);
                    Graphics.drawString((new Integer(healthGain)).toString(), 100, 36, 20);
                    // Energy gains max / 10 + 1 in the same way: max 50 gives 6.
                    int energyGain = gameState.maxEnergy() / 10 + 1;
                    if(gameState.energy + energyGain > gameState.maxEnergy())
                        energyGain = gameState.maxEnergy() - gameState.energy;
                    Graphics.setColor(255);
                    Graphics.drawString((new Integer(energyGain)).toString(), 100, 51, 20);
                    // The gains are recomputed uncapped and applied during this paint. The capped
                    // values drawn above only affect the numbers shown.
                    gameState.damageHealth(gameState.maxHealth() / 20 + 1);
                    gameState.restoreEnergy(gameState.maxEnergy() / 10 + 1);
                    Graphics.setColor(0xff0000);
                    Graphics.fillRect(17, 166, 47 * gameState.health / gameState.maxHealth(), 4);
                    Graphics.setColor(255);
                    Graphics.fillRect(17, 189, 47 * gameState.energy / gameState.maxEnergy(), 4);
                }
                if(animFrame2 > 0)
                {
                    Graphics.setColor(0xffff00);
                    Graphics.drawString(effectNames[defense], 150, 185, 20);
                }
            } else
            if(phase == 3)
            {
                // Player's turn
                if(cursorRow2 == 0)
                {
                    if(animFrame == 0)
                    {
                        Graphics.setClip(0, 0, 176, 132);
                        Graphics.drawImage(fightBackground.getImage(), 0, 0, 20);
                        Graphics.setColor(0xffff00);
                        Graphics.drawString(getTaunt(0), 60, 85, 20);
                        Graphics.setClip(10, 86, 48, 48);
                        // Clip at x 10, so -134 is column 3, row 0.
                        Graphics.drawImage(knifeIcon.getImage(), -134, 86, 20);
                    } else
                    if(animFrame < 20 && animFrame > 0)
                    {
                        Graphics.setColor(16777215);
                        Graphics.setClip(65, 40, 32, 32);
                        Graphics.drawImage(fightBackground.getImage(), 0, 0, 20);
                        // The 32x32 clip at (65,40) shows one cell of fightIcon. Odd frames below
                        // 12 show the first cell, frames 2, 6 and 10 the second, frames 4 and 8
                        // the third, and frames 12 to 19 stay on the fourth.
                        if(animFrame % 2 == 1 && animFrame < 12)
                            Graphics.drawImage(fightIcon.getImage(), 65, 40, 20);
                        else
                        if(animFrame % 4 == 2 && animFrame < 12)
                            Graphics.drawImage(fightIcon.getImage(), 33, 40, 20);
                        else
                        if(animFrame % 4 == 0 && animFrame < 12)
                            Graphics.drawImage(fightIcon.getImage(), 1, 40, 20);
                        else
                            Graphics.drawImage(fightIcon.getImage(), -31, 40, 20);
                        // Frame 5 shows the chosen dish name once. Damage is only worked out at
                        // frame 22.
                        if(animFrame == 5)
                        {
                            Graphics.setClip(0, 0, 176, 132);
                            int dish = gameState.getUnlockedDish(cursorSlot + bonus * 7);
                            Graphics.drawString(GameState.dishes[dish].name, 100, 50, 20);
                        }
                    } else
                    if(animFrame == 20)
                    {
                        Graphics.setClip(0, 0, 176, 132);
                        Graphics.drawImage(fightBackground.getImage(), 0, 0, 20);
                        Graphics.setColor(0);
                        Graphics.fillRect(17, 60, 47, 4);
                        Graphics.setColor(0xff0000);
                        Graphics.fillRect(17, 60, 47 * barValue / barMax, 4);
                        Graphics.setClip(10, 86, 48, 48);
                        setSprite(3, opponentIndex);
                        Graphics.drawImage(knifeIcon.getImage(), 10 - cameraX, 86 - cameraY, 20);
                    } else
                    if(animFrame == 22)
                    {
                        int dish = gameState.getUnlockedDish(cursorSlot + bonus * 7);
                        int score = computeValue(dish);
                        Graphics.setClip(0, 0, 176, 132);
                        Graphics.setColor(16777215);
                        Graphics.drawString((new StringBuffer()).append("-").append((new Integer(score)).toString()).toString(), 40, 40, 20);
                        int tauntIndex = 0;
                        // Taunt 5 is for a hit of at least a third but under half of barMax that
                        // does not finish the bar, taunt 4 for smaller hits, and taunt 6
                        // otherwise. With barMax 90: 35 gives 5, 20 gives 4, 50 gives 6.
                        if(score < barMax / 2 && barValue > score)
                            if(score >= barMax / 3)
                                tauntIndex = 5;
                            else
                                tauntIndex = 4;
                        else
                            tauntIndex = 6;
                        Graphics.setColor(0xffff00);
                        Graphics.drawString(getTaunt(tauntIndex), 60, 85, 20);
                        // An opponent whose level is -1 takes no bar damage, so its bar can only
                        // end at 0 if it started there.
                        if(GameState.opponents[opponentIndex].level != -1)
                            barValue -= score;
                        // Only an overshoot below zero passes true to improveDish. Landing on
                        // exactly 0 passes false.
                        if(barValue < 0)
                        {
                            barValue = 0;
                            gameState.improveDish(dish, true);
                        } else
                        {
                            gameState.improveDish(dish, false);
                        }
                        // Energy is spent after the damage, at frame 22.
                        gameState.energy -= GameState.dishes[dish].cost;
                    } else
                    if(animFrame == 30)
                    {
                        Graphics.setColor(0);
                        Graphics.fillRect(17, 60, 47, 4);
                        Graphics.setColor(0xff0000);
                        Graphics.fillRect(17, 60, 47 * barValue / barMax, 4);
                        Graphics.setClip(17, 189, 47, 4);
                        Graphics.drawImage(fightBackground.getImage(), 0, 0, 20);
                        Graphics.setColor(255);
                        Graphics.fillRect(17, 189, 47 * gameState.energy / gameState.maxEnergy(), 4);
                    }
                } else
                if(cursorRow2 == 1)
                {
                    if(animFrame == 0)
                    {
                        Graphics.setClip(0, 0, 176, 132);
                        Graphics.drawImage(fightBackground.getImage(), 0, 0, 20);
                        Graphics.setColor(0xffff00);
                        Graphics.drawString(getTaunt(2), 60, 85, 20);
                        Graphics.setClip(10, 86, 48, 48);
                        Graphics.drawImage(knifeIcon.getImage(), -134, 86, 20);
                    } else
                    if(animFrame < 20 && animFrame > 0)
                    {
                        Graphics.setColor(16777215);
                        Graphics.setClip(65, 40, 32, 32);
                        Graphics.drawImage(fightBackground.getImage(), 0, 0, 20);
                        // A y of 8 instead of 40 selects the sheet's second row for card use.
                        if(animFrame % 2 == 1 && animFrame < 12)
                            Graphics.drawImage(fightIcon.getImage(), 65, 8, 20);
                        else
                        if(animFrame % 4 == 2 && animFrame < 12)
                            Graphics.drawImage(fightIcon.getImage(), 33, 8, 20);
                        else
                        if(animFrame % 4 == 0 && animFrame < 12)
                            Graphics.drawImage(fightIcon.getImage(), 1, 8, 20);
                        else
                            Graphics.drawImage(fightIcon.getImage(), -31, 8, 20);
                        if(animFrame == 5)
                        {
                            Graphics.setClip(0, 0, 176, 132);
                            int card = gameState.getCard(cursorSlot + bonus * 7);
                            Graphics.drawString(GameState.cards[card].name, 100, 50, 20);
                            // Cards above 11 act at once. 12, 13 and 14 heal 40%, 70% and 100% of
                            // max health. 15, 16 and 17 do the same for energy. 18 and 19 do both.
                            // Every higher id restores both fully.
                            if(card > 11)
                            {
                                if(card == 12)
                                    gameState.damageHealth(gameState.maxHealth() * 4 / 10);
                                else
                                if(card == 13)
                                    gameState.damageHealth(gameState.maxHealth() * 7 / 10);
                                else
                                if(card == 14)
                                    gameState.damageHealth(gameState.maxHealth());
                                else
                                if(card == 15)
                                    gameState.restoreEnergy(gameState.maxEnergy() * 4 / 10);
                                else
                                if(card == 16)
                                    gameState.restoreEnergy(gameState.maxEnergy() * 7 / 10);
                                else
                                if(card == 17)
                                    gameState.restoreEnergy(gameState.maxEnergy());
                                else
                                if(card == 18)
                                {
                                    gameState.damageHealth(gameState.maxHealth() * 4 / 10);
                                    gameState.restoreEnergy(gameState.maxEnergy() * 4 / 10);
                                } else
                                if(card == 19)
                                {
                                    gameState.damageHealth(gameState.maxHealth() * 7 / 10);
                                    gameState.restoreEnergy(gameState.maxEnergy() * 7 / 10);
                                } else
                                {
                                    gameState.damageHealth(gameState.maxHealth());
                                    gameState.restoreEnergy(gameState.maxEnergy());
                                }
                            } else
                            {
                                // Cards 0 to 11 become a timed effect instead. animFrame2 holds
                                // the rounds left and defense the card id, which also indexes
                                // effectNames.
                                animFrame2 = GameState.cards[card].duration;
                                defense = card;
                            }
                            // The count drops after any card use, immediate or timed.
                            gameState.cardCounts[card]--;
                        }
                    } else
                    if(animFrame == 20)
                    {
                        if(animFrame2 > 0)
                        {
                            Graphics.setClip(150, 185, 20, 20);
                            Graphics.drawImage(fightBackground.getImage(), 0, 0, 20);
                            Graphics.setColor(0xffff00);
                            Graphics.drawString(effectNames[defense], 150, 185, 20);
                        }
                        Graphics.setClip(0, 0, 176, 208);
                        Graphics.setColor(0xff0000);
                        Graphics.fillRect(17, 166, 47 * gameState.health / gameState.maxHealth(), 4);
                        Graphics.setColor(255);
                        Graphics.fillRect(17, 189, 47 * gameState.energy / gameState.maxEnergy(), 4);
                        // Jumping to 39 in phase 4 means run's next step moves to frame 40. A card
                        // use therefore goes straight to the opponent's turn, skips frames 21 to
                        // 38, and never reaches the bar-empty check made at frame 39 of phase 3.
                        animFrame = 39;
                        phase = 4;
                    }
                } else
                if(animFrame == 0)
                {
                    Graphics.setClip(0, 0, 176, 132);
                    Graphics.drawImage(fightBackground.getImage(), 0, 0, 20);
                    Graphics.setColor(0xffff00);
                    Graphics.drawString(getTaunt(1), 60, 85, 20);
                    Graphics.setClip(10, 86, 48, 48);
                    Graphics.drawImage(knifeIcon.getImage(), -134, 86, 20);
                } else
                if(animFrame < 20 && animFrame > 0)
                {
                    Graphics.setColor(16777215);
                    Graphics.setClip(65, 40, 32, 32);
                    Graphics.drawImage(fightBackground.getImage(), 0, 0, 20);
                    if(animFrame % 2 == 1 && animFrame < 12)
                        Graphics.drawImage(fightIcon.getImage(), 65, 40, 20);
                    else
                    if(animFrame % 4 == 2 && animFrame < 12)
                        Graphics.drawImage(fightIcon.getImage(), 33, 40, 20);
                    else
                    if(animFrame % 4 == 0 && animFrame < 12)
                        Graphics.drawImage(fightIcon.getImage(), 1, 40, 20);
                    else
                        Graphics.drawImage(fightIcon.getImage(), -31, 40, 20);
                    if(animFrame == 5)
                    {
                        Graphics.setClip(0, 0, 176, 132);
                        int comboId = gameState.getItem(cursorSlot + bonus * 7);
                        Graphics.drawString(GameState.combos[comboId].name, 100, 50, 20);
                    }
                } else
                if(animFrame == 20)
                {
                    Graphics.setClip(0, 0, 176, 132);
                    Graphics.drawImage(fightBackground.getImage(), 0, 0, 20);
                    Graphics.setColor(0);
                    Graphics.fillRect(17, 60, 47, 4);
                    Graphics.setColor(0xff0000);
                    Graphics.fillRect(17, 60, 47 * barValue / barMax, 4);
                    Graphics.setClip(10, 86, 48, 48);
                    setSprite(3, opponentIndex);
                    Graphics.drawImage(knifeIcon.getImage(), 10 - cameraX, 86 - cameraY, 20);
                } else
                if(animFrame == 22)
                {
                    int comboId = gameState.getItem(cursorSlot + bonus * 7);
                    int score = groupScore(comboId);
                    Graphics.setClip(0, 0, 176, 132);
                    Graphics.setColor(16777215);
                    Graphics.drawString((new StringBuffer()).append("-").append((new Integer(score)).toString()).toString(), 40, 40, 20);
                    int tauntIndex = 0;
                    if(score < barMax / 2 && barValue > score)
                        if(score >= barMax / 3)
                            tauntIndex = 5;
                        else
                            tauntIndex = 4;
                    else
                        tauntIndex = 6;
                    Graphics.setColor(0xffff00);
                    Graphics.drawString(getTaunt(tauntIndex), 60, 85, 20);
                    if(GameState.opponents[opponentIndex].level != -1)
                        barValue -= score;
                    if(barValue < 0)
                        barValue = 0;
                    gameState.energy -= GameState.combos[comboId].cost;
                } else
                if(animFrame == 30)
                {
                    Graphics.setColor(0);
                    Graphics.fillRect(17, 60, 47, 4);
                    Graphics.setColor(0xff0000);
                    Graphics.fillRect(17, 60, 47 * barValue / barMax, 4);
                    Graphics.setClip(17, 189, 47, 4);
                    Graphics.drawImage(fightBackground.getImage(), 0, 0, 20);
                    Graphics.setColor(255);
                    Graphics.fillRect(17, 189, 47 * gameState.energy / gameState.maxEnergy(), 4);
                }
            } else
            if(phase == 4)
            {
                // Opponent's turn
                if(animFrame == 40)
                {
                    Graphics.setClip(0, 0, 176, 132);
                    Graphics.drawImage(fightBackground.getImage(), 0, 0, 20);
                    Graphics.setColor(0xffff00);
                    if(animFrame2 > 0 && (defense == 6 || defense == 7))
                    {
                        Graphics.drawString(getTaunt(3), 60, 85, 20);
                        // Effects 6 and 7 jump to frame 70, past the dish choice at 45 and the
                        // damage at 62, so the opponent does nothing this turn.
                        animFrame = 70;
                    } else
                    {
                        Graphics.drawString(getTaunt(0), 60, 85, 20);
                    }
                    Graphics.setClip(10, 86, 48, 48);
                    setSprite(3, opponentIndex);
                    Graphics.drawImage(knifeIcon.getImage(), 10 - cameraX, 86 - cameraY, 20);
                } else
                if(animFrame < 60 && animFrame > 40)
                {
                    Graphics.setColor(16777215);
                    Graphics.setClip(65, 40, 32, 32);
                    Graphics.drawImage(fightBackground.getImage(), 0, 0, 20);
                    // Same cell cycle as the player's turn, shifted by 40: frames 41 to 51 cycle
                    // and 52 to 59 hold the last cell.
                    if(animFrame % 2 == 1 && animFrame < 52)
                        Graphics.drawImage(fightIcon.getImage(), 65, 40, 20);
                    else
                    if(animFrame % 4 == 2 && animFrame < 52)
                        Graphics.drawImage(fightIcon.getImage(), 33, 40, 20);
                    else
                    if(animFrame % 4 == 0 && animFrame < 52)
                        Graphics.drawImage(fightIcon.getImage(), 1, 40, 20);
                    else
                        Graphics.drawImage(fightIcon.getImage(), -31, 40, 20);
                    if(animFrame == 45)
                    {
                        Graphics.setClip(0, 0, 176, 132);
                        // dishes[0] is tried first with chances[0]. A dishes[2] of -1 marks an
                        // opponent with two dishes, so dishes[1] is then taken without a second
                        // roll.
                        if(chance(GameState.opponents[opponentIndex].chances[0]))
                            chosenItem = GameState.opponents[opponentIndex].dishes[0];
                        else
                        if(GameState.opponents[opponentIndex].dishes[2] == -1)
                            chosenItem = GameState.opponents[opponentIndex].dishes[1];
                        else
                        if(chance(GameState.opponents[opponentIndex].chances[1]))
                            chosenItem = GameState.opponents[opponentIndex].dishes[1];
                        else
                            chosenItem = GameState.opponents[opponentIndex].dishes[2];
                        Graphics.drawString(GameState.dishes[chosenItem].name, 100, 50, 20);
                    }
                } else
                if(animFrame == 60)
                {
                    Graphics.setClip(0, 0, 176, 132);
                    Graphics.drawImage(fightBackground.getImage(), 0, 0, 20);
                    Graphics.setColor(0);
                    Graphics.fillRect(17, 60, 47, 4);
                    Graphics.setColor(0xff0000);
                    // From here the bar at y 60 shows the player's health, not the opponent's bar.
                    Graphics.fillRect(17, 60, 47 * gameState.health / gameState.maxHealth(), 4);
                    Graphics.setClip(10, 86, 48, 48);
                    Graphics.drawImage(knifeIcon.getImage(), -134, 86, 20);
                } else
                if(animFrame == 62)
                {
                    int damage = GameState.dishes[chosenItem].power;
                    // Opponent power is scaled by tier and levelBonus. Opponents below 7 start at
                    // 75%, below 13 at 85%, below 19 at 95%, and 19 up use raw power. Power 40,
                    // opponent 3, levelBonus 1 gives 90 * 40 / 100 = 36.
                    if(opponentIndex < 7)
                        damage = (75 + 15 * levelBonus) * damage / 100;
                    else
                    if(opponentIndex < 13 && opponentIndex >= 7)
                        damage = (85 + 15 * levelBonus) * damage / 100;
                    else
                    if(opponentIndex < 19 && opponentIndex >= 13)
                        damage = (95 + 15 * levelBonus) * damage / 100;
                    damage = applyVariance(damage);
                    // Effects 10 and 11 halve the hit after variance: 37 becomes 18.
                    if(animFrame2 > 0 && (defense == 10 || defense == 11))
                        damage /= 2;
                    Graphics.setClip(0, 0, 176, 132);
                    Graphics.setColor(16777215);
                    Graphics.drawString((new StringBuffer()).append("-").append((new Integer(damage)).toString()).toString(), 40, 40, 20);
                    int tauntIndex = 0;
                    // Same taunt rule as the player's attack, measured against the player's max
                    // health.
                    if(damage < gameState.maxHealth() / 2 && gameState.health > damage)
                        if(damage >= gameState.maxHealth() / 3)
                            tauntIndex = 5;
                        else
                            tauntIndex = 4;
                    else
                        tauntIndex = 6;
                    Graphics.setColor(0xffff00);
                    Graphics.drawString(getTaunt(tauntIndex), 60, 85, 20);
                    // damageHealth adds its argument here. The hit is passed negated, while cards
                    // and resting pass positive amounts.
                    gameState.damageHealth(-damage);
                } else
                if(animFrame == 70)
                {
                    Graphics.setColor(0);
                    Graphics.fillRect(17, 60, 47, 4);
                    Graphics.setColor(0xff0000);
                    Graphics.fillRect(17, 60, 47 * gameState.health / gameState.maxHealth(), 4);
                    Graphics.setClip(17, 166, 47, 4);
                    Graphics.drawImage(fightBackground.getImage(), 0, 0, 20);
                    Graphics.setColor(0xff0000);
                    Graphics.fillRect(17, 166, 47 * gameState.health / gameState.maxHealth(), 4);
                }
            } else
            {
                // Battle result
                Graphics.setColor(16777215);
                Graphics.setClip(0, 0, 176, 132);
                Graphics.drawImage(fightBackground.getImage(), 0, 0, 20);
                // Rewards and penalties are applied while drawing, so each repaint of this phase
                // applies them again.
                if(!battleWon)
                {
                    actionDialog.setText("\u963F\u67AB\u8D25\u5317\uFF01\n\u6263\u9664\u90E8\u5206\u91D1\u94B1\uFF01", 11);
                    // The loss penalty uses the same formula as the inn price: level 25 loses 30,
                    // level 9 loses 10. Health is left at 1, not 0.
                    gameState.addMoney(-(gameState.level / 10 * 10 + 10));
                    gameState.health = 1;
                } else
                {
                    actionDialog.setText("\u963F\u67AB\u83B7\u80DC\uff01\n\u83B7\u5F97\u91D1\u94B1\u5956\u52B1\uFF1A\n\u83B7\u5F97\u7ECF\u9A8C\u5956\u52B1\uFF1A\n", 11);
                }
                actionDialog.draw(Graphics);
                if(battleWon)
                {
                    int exp = 0;
                    int money = 0;
                    int rewardDish = -1;
                    // Opponents from 19 up give fixed 50 exp and 100 money, plus a set dish for a
                    // few specific ids.
                    if(opponentIndex < 19)
                    {
                        // Rewards fall as the player's level rises against L, the opponent's level
                        // plus levelBonus. Below L-1 gives 48 exp and 80 money, L-1 gives 36 and
                        // 60, L gives 18 and 40, L+1 gives 9 and 20, and anything higher gives 5
                        // and 10.
                        if(gameState.level < GameState.opponents[opponentIndex].level + levelBonus - 1)
                        {
                            exp = 48;
                            money = 80;
                        } else
                        if(gameState.level == GameState.opponents[opponentIndex].level + levelBonus - 1)
                        {
                            exp = 36;
                            money = 60;
                        } else
                        if(gameState.level == GameState.opponents[opponentIndex].level + levelBonus)
                        {
                            exp = 18;
                            money = 40;
                        } else
                        if(gameState.level == GameState.opponents[opponentIndex].level + levelBonus + 1)
                        {
                            exp = 9;
                            money = 20;
                        } else
                        {
                            exp = 5;
                            money = 10;
                        }
                        // A dish reward is offered only while dishes[0] is still locked. The
                        // chance argument grows by 5 per levelBonus, so it is 35 at levelBonus 2.
                        if(gameState.dishUnlocks[GameState.opponents[opponentIndex].dishes[0]] == 0 && chance(25 + 5 * levelBonus))
                            rewardDish = GameState.opponents[opponentIndex].dishes[0];
                    } else
                    {
                        exp = 50;
                        money = 100;
                        if(opponentIndex == 25 || opponentIndex == 31)
                            rewardDish = 19;
                        else
                        if(opponentIndex == 21)
                            rewardDish = 42;
                        else
                        if(opponentIndex == 24)
                            rewardDish = 46;
                        else
                        if(opponentIndex == 39)
                            rewardDish = 33;
                    }
                    // Variance is applied after the tier choice, so the drawn and granted values
                    // can differ from the table.
                    exp = applyVariance(exp);
                    money = applyVariance(money);
                    Graphics.drawString((new Integer(money)).toString(), 120, 36, 20);
                    Graphics.drawString((new Integer(exp)).toString(), 120, 51, 20);
                    gameState.addMoney(money);
                    if(gameState.addExp(exp))
                        Graphics.drawString("\u963F\u67AB\u7B49\u7EA7\u4E0A\u5347\uFF01", 27, 66, 20);
                    if(rewardDish != -1)
                    {
                        gameState.unlockDish(rewardDish);
                        Graphics.drawString((new StringBuffer()).append("\u83B7\u5F97\u83DC\u8C31").append(GameState.dishes[rewardDish].name).toString(), 27, 81, 20);
                    }
                    // At most one of these two dishes is granted per result. Dish 6 is checked
                    // first, and both use the same row at y 96.
                    if(gameState.dishUnlocks[6] == 0 && gameState.dishUnlocks[0] >= 500)
                    {
                        gameState.unlockDish(6);
                        Graphics.drawString((new StringBuffer()).append("\u83B7\u5F97\u83DC\u8C31").append(GameState.dishes[6].name).toString(), 27, 96, 20);
                    } else
                    if(gameState.dishUnlocks[5] == 0 && gameState.dishUnlocks[1] >= 500)
                    {
                        gameState.unlockDish(5);
                        Graphics.drawString((new StringBuffer()).append("\u83B7\u5F97\u83DC\u8C31").append(GameState.dishes[5].name).toString(), 27, 96, 20);
                    }
                }
            }
            needsRedraw = false;
            return;

        case 20:
        {
            // Loading screen: one batch of resources per repaint
            if(phase == 0)
            {
                // Each pass loads one batch and returns, so the bar grows between batches: 10, 30,
                // 50, 70, 90 of 120 px.
                Graphics.drawString("\u521D\u59CB\u5316\u4E2D\uFF0C\u8BF7\u7A0D\u5019...", 35, 80, 20);
                Graphics.setColor(0xff0000);
                Graphics.fillRect(28, 120, 10, 6);
                Graphics.setColor(0);
                Graphics.drawRect(28, 120, 120, 6);
                phase++;
                return;
            }
            if(phase == 1)
            {
                menuPanelImage = new Sprite(loadImage("data.bin", 42357L));
                backgroundA = new Sprite(loadImage("data.bin", 96213L));
                Graphics.setColor(0xff0000);
                Graphics.fillRect(28, 120, 30, 6);
                Graphics.setColor(0);
                Graphics.drawRect(28, 120, 120, 6);
                phase++;
                return;
            }
            if(phase == 2)
            {
                backgroundB = new Sprite(loadImage("data.bin", 71767L));
                backgroundC = new Sprite(loadImage("data.bin", 141285L));
                Graphics.setColor(0xff0000);
                Graphics.fillRect(28, 120, 50, 6);
                Graphics.setColor(0);
                Graphics.drawRect(28, 120, 120, 6);
                phase++;
                return;
            }
            if(phase == 3)
            {
                knifeIcon = new Sprite(loadImage("data.bin", 121761L));
                fightBackground = new Sprite(loadImage("data.bin", 57929L));
                Graphics.setColor(0xff0000);
                Graphics.fillRect(28, 120, 70, 6);
                Graphics.setColor(0);
                Graphics.drawRect(28, 120, 120, 6);
                phase++;
                return;
            }
            if(phase == 4)
            {
                slotButtonC = new Sprite(loadImage("data.bin", 19961L));
                slotButtonD = new Sprite(loadImage("data.bin", 9136L));
                // battlePanelImage must be loaded before the last step builds actionDialog on it.
                saveSlotsImage = new Sprite(loadImage("data.bin", 0L));
                battlePanelImage = new Sprite(loadImage("data.bin", 3053L));
                Graphics.setColor(0xff0000);
                Graphics.fillRect(28, 120, 90, 6);
                Graphics.setColor(0);
                Graphics.drawRect(28, 120, 120, 6);
                phase++;
                return;
            }
            // The final step runs once all batches are loaded. The text boxes below need
            // boardBackground, backButton, battlePanelImage and itemButton already set.
            combineButton = new Sprite(ImageLoader.load("/select.png"));
            confirmButton = new Sprite(ImageLoader.load("/select2.png"));
            escapeButton = new Sprite(ImageLoader.load("/logo.png"));
            pointerIcon = new Sprite(ImageLoader.load("/knife.png"));
            slotButtonA = new Sprite(ImageLoader.load("/star.png"));
            moonIcon = new Sprite(ImageLoader.load("/moon.png"));
            saveSlotImage = new Sprite(ImageLoader.load("/save1.png"));
            boardBackground = new Sprite(ImageLoader.load("/bkboard.png"));
            itemButton = new Sprite(ImageLoader.load("/next.png"));
            fightIcon = new Sprite(ImageLoader.load("/fighti.png"));
            backButton = new Sprite(ImageLoader.load("/board.png"));
            bgImage = new TextBox(boardBackground, new Point(20, 20), font, new Point(0, 0), SCREEN_RECT);
            bgImage.setMargin(11, 11);
            bgImage.setNextIcon(itemButton, cornerPoint);
            battleDialog = new TextBox(backButton, new Point(15, 15), font, new Point(0, 0), PANEL_RECT);
            battleDialog.setMargin(6, 6);
            battleDialog.setNextIcon(itemButton, mapOrigin);
            actionDialog = new TextBox(battlePanelImage, new Point(18, 18), font, new Point(0, 0), BOARD_RECT);
            actionDialog.setMargin(11, 11);
            actionDialog.setNextIcon(itemButton, cornerPoint);
            gameState = new GameState();
            // Leaving loading sets screen 0 and needsRedraw, so run starts the logo timer.
            delayTicks = 0;
            needsRedraw = true;
            return;
        }

        default:
            break;
        }
    }

    public final void run()
    {
        while(running) 
        {
        // Any screen that leaves needsRedraw set is repainted on every pass, on top of the timed
        // repaints below.
        if(needsRedraw)
            repaint();
        // The logo stays 1.5 s and then switches to screen 1.
        if(delayTicks == 0)
        {
            try
            {
                // Interrupts are swallowed and the step continues as if the sleep had finished.
                Thread.sleep(1500L);
            }
            catch(Exception exception) { }
            delayTicks = 1;
            repaint();
        } else
        if(delayTicks == 4)
        {
            try
            {
                Thread.sleep(80L);
            }
            catch(Exception exception1) { }
            animFrame++;
            if(animFrame > 31)
            {
                animFrame = 0;
                lives = 0;
                column = 2;
                if(combo == 0)
                {
                    eventPos = 0;
                    battleDialog.setText(RecipeScript.scripts[combo].lines[eventPos], 11);
                    delayTicks = 7;
                } else
                {
                    delayTicks = 5;
                }
            }
            repaint();
        } else
        if(delayTicks == 19 && (phase == 3 || phase == 4))
        {
            // Battle frames: up to 39 for the player's turn, up to 79 for the opponent's
            if(animFrame == 79)
            {
                // At frame 79 the round ends. Health of 0 is a loss, otherwise it returns to the
                // command ring in phase 1.
                if(gameState.health == 0)
                {
                    battleWon = false;
                    phase = 5;
                } else
                {
                    // The card effect's remaining count drops by one per full round, only when the
                    // opponent's turn reaches frame 79 and the player is still standing.
                    if(animFrame2 > 0)
                        animFrame2--;
                    phase = 1;
                }
            } else
            if(animFrame == 39 && phase == 3)
            {
                // At frame 39 run holds the frame and decides. An empty bar wins, otherwise the
                // opponent moves. The next pass then steps to 40.
                if(barValue <= 0)
                {
                    battleWon = true;
                    phase = 5;
                } else
                {
                    phase = 4;
                }
            } else
            {
                // Frames 39 and 79 do not advance here, so each decision above happens on a pass
                // without sleeping.
                try
                {
                    Thread.sleep(100L);
                }
                catch(Exception exception2) { }
                animFrame++;
            }
            repaint();
        } else
        {
            try
            {
                // Idle screens poll every 100 ms, so input-driven redraws are picked up through
                // needsRedraw.
                Thread.sleep(100L);
            }
            catch(Exception exception3) { }
        }
    }
    }

    // Constants
    static final Size PANEL_SIZE = new Size(176, 110);
    static final Size BOARD_SIZE = new Size(155, 128);
    static final Rect SCREEN_RECT = new Rect(new Point(0, 0), SCREEN_SIZE);
    /**
     * The panel sits under the top 98 px and fills to 208.
     */
    static final Rect PANEL_RECT = new Rect(new Point(0, 98), PANEL_SIZE);
    static final Rect BOARD_RECT = new Rect(new Point(9, 2), BOARD_SIZE);
    static final Point cornerPoint = new Point(160, 190);
    static final Point mapOrigin = new Point(160, 92);

    private MIDlet midlet;

    // Menu, map and battle state
    private int cursorRow2 = 0;
    /**
     * Frame counter for the title fade (0 to 31) and for battle turns: 0 to 39 for the player, 40
     * to 79 for the opponent.
     */
    private int animFrame = 0;
    /**
     * Map page index. Each page is 176 px wide.
     */
    private int lives = 0;
    private int column = 0;
    private int focusIndex = 0;
    private int scrollRow;
    private int combo = 0;
    private int eventPos = 0;
    private int flipState = 0;
    private int cursorSlot = 0;
    /**
     * Sub-step of the current screen. Its meaning depends on delayTicks.
     */
    private int phase = 0;
    private int pageRow = 0;
    /**
     * Current page index for paged lists.
     */
    private int bonus = 0;
    private int pageCount = 0;
    private int lineupIndex;
    /**
     * Shared value: the question index in the test, the active card effect in battle, the fee in
     * the combo view, and the yes/no cursor in card details.
     */
    private int defense;
    private int opponentIndex;
    private int barMax;
    /**
     * The opponent's remaining bar. A win needs it at 0 or below when frame 39 is reached.
     */
    private int barValue;
    private int chosenItem;
    /**
     * Added to opponent level, damage scale (+15% each) and the dish-reward chance (+5 each).
     */
    private int levelBonus;
    /**
     * Rounds left on the timed card effect.
     */
    private int animFrame2;
    private int cameraX;
    private int cameraY;
    private int clipWidth;
    private int clipHeight;

    // Flags
    private boolean running;
    private boolean needsRedraw;
    private boolean battleWon;
    /**
     * Selects the screen paint draws and the branch run takes.
     */
    private byte delayTicks;
    /**
     * Set to 6 together with screen 9 when the inn or the test refuses entry.
     */
    private byte nextState;

    // Game state
    private GameState gameState;
    private Font font;
    private TextBox bgImage;
    private TextBox battleDialog;
    private TextBox actionDialog;

    // Image resources
    private Sprite backButton;
    private Sprite boardBackground;
    private Sprite itemButton;
    private Sprite escapeButton;
    private Sprite menuPanelImage;
    private Sprite combineButton;
    private Sprite confirmButton;
    private Sprite backgroundA;
    private Sprite backgroundB;
    private Sprite backgroundC;
    private Sprite knifeIcon;
    private Sprite pointerIcon;
    private Sprite slotButtonA;
    private Sprite moonIcon;
    private Sprite slotButtonC;
    private Sprite slotButtonD;
    private Sprite fightBackground;
    private Sprite fightIcon;
    private Sprite battlePanelImage;
    private Sprite saveSlotsImage;
    private Sprite saveSlotImage;

    // Lookup tables
    static final String elementNames[] = {
        "\u6742", "\u5DDD", "\u7CA4", "\u5B54", "\u7D20", "\u5357", "\u6697"
    };

    /**
     * Indexed by dish rank, 0 to 4.
     */
    static final String rankNames[] = {
        "D", "C", "B", "A", "S"
    };

    /**
     * Indexed by card id 0 to 11. Pairs share a label: 6 and 7 skip the opponent's turn, 10 and 11
     * halve its damage.
     */
    static final String effectNames[] = {
        "\u5DDD", "\u7CA4", "\u5B54", "\u7D20", "\u5357", "\u6697",
        "\u5C01", "\u5C01", "\u52A0", "\u52A0", "\u51CF", "\u51CF"
    };

    /**
     * Four shop lineups of 7 card ids, chosen by lineupIndex.
     */
    static final int indexMap[][] = {
        {12, 0, 1, 8, 13, 14, 9},
        {15, 2, 3, 10, 16, 17, 11},
        {18, 4, 5, 6, 19, 20, 7},
        {14, 17, 20, 6, 9, 11, 7}
    };

    /**
     * Order matches menuLabels and the cursorRow2 branches in battle.
     */
    static final Point markerPositions[] = {
        new Point(105, 100),
        new Point(135, 125),
        new Point(120, 155),
        new Point(85, 155),
        new Point(75, 125)
    };

    static final String menuLabels[] = {
        "\u83DC\u8C31", "\u9053\u5177", "\u9003\u8DD1", "\u4F11\u606F", "\u7EC4\u5408"
    };
}
