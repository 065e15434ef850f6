/*
 * Reads two XML documents with the platform pull parser into public static fields.
 * parseQuestionXml fills questions and notes, through the helpers parseNotes and parseQuestion,
 * and sets validTime, refreshTime and resultId. parseAnswerXml sets answerResultCode and
 * answerResultDesc, which logAnswerResult prints. Each helper advances the same parser up to its
 * own closing tag and then hands control back to the outer loop. Results live only in these shared
 * fields, so every parse overwrites what an earlier one left, and errors are logged rather than
 * thrown.
 */
package com.zalvafen.video.sxzg.parser;

import android.text.TextUtils;
import android.util.Xml;

import com.zalvafen.video.sxzg.beans.Question;
import com.zalvafen.video.sxzg.beans.QuestionOption;
import com.zalvafen.video.sxzg.constants.XmlTags;
import com.zalvafen.video.sxzg.util.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 问答解析类
 */
public class QuestionAnswerParser {

    private static final String TAG = QuestionAnswerParser.class
            .getSimpleName();

    /**
     * Emptied at the start of each parseQuestionXml call and then filled in document order.
     */
    public static List<Question> questions = new ArrayList<Question>();
    public static List<String> notes = new ArrayList<String>();

    public static String validTime = "";
    /**
     * Stays null until a refresh-time tag has been parsed; validTime and resultId likewise keep
     * earlier values, because parseQuestionXml does not reset them.
     */
    public static Long refreshTime = null;
    public static String resultId = "";

    /**
     * Reset to "" at the start of each parseAnswerXml call, so after a failed parse they hold only
     * what was read before the error.
     */
    public static String answerResultCode = "";
    public static String answerResultDesc = "";

    public static void logAnswerResult() {
        Logger.log(TAG, "answer_resultCode: " + answerResultCode);
        Logger.log(TAG, "answer_resultDesc: " + answerResultDesc);
    }

    /**
     * 解析问答题目的提取信息
     *
     * @param isIn
     */
    public static void parseQuestionXml(InputStream isIn) {
        try {
            XmlPullParser xmlPullParser = Xml.newPullParser();
            xmlPullParser.setInput(isIn, "utf-8");

            // Only the lists are cleared; the scalar fields keep values from an earlier document
            // if this one lacks their tags.
            questions.clear();
            notes.clear();

            Logger.log(TAG, "\u5f00\u59cb\u89e3\u6790\u9898\u76ee");
            // 最开始的对象是START_DOCUMENT，如果未结束就继续循环 ，如果碰到了END_DOCUMENT就结束
            while (xmlPullParser.getEventType() != XmlPullParser.END_DOCUMENT) {
                switch (xmlPullParser.getEventType()) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        if (XmlTags.TAG_VALID_TIME.equals(xmlPullParser.getName())) {
                            // nextText returns the element's text and leaves the parser on its end
                            // tag, so the next() at the bottom of the loop moves past that
                            // element.
                            validTime = xmlPullParser.nextText();
                        } else if (XmlTags.TAG_REFRESH_TIME.equals(xmlPullParser.getName())) {
                            String timestampStr = xmlPullParser.nextText();
                            // Non-numeric text throws NumberFormatException, which the catch below
                            // swallows, ending the parse with whatever questions and notes were
                            // collected so far.
                            refreshTime = Long.parseLong(timestampStr);
                        } else if (XmlTags.TAG_RESULT_ID.equals(xmlPullParser.getName())) {
                            resultId = xmlPullParser.nextText();
                        } else if (XmlTags.TAG_NOTES.equals(xmlPullParser.getName())) {
                            // The helper returns with the parser on the notes end tag, so the
                            // outer loop's next() continues after that element.
                            parseNotes(xmlPullParser);
                        } else if (XmlTags.TAG_QUESTIONS.equals(xmlPullParser.getName())) {
                            parseQuestion(xmlPullParser);
                        }
                        break;
                }

                xmlPullParser.next();
            }
            Logger.log(TAG, "validTime = " + validTime + "; refreshTime = "
                    + refreshTime + "; rID = " + resultId);
        } catch (Exception e) {
            // Any failure ends here silently; callers can see it only through partly filled or
            // unchanged static fields.
            Logger.log(TAG, "getQuestionXmlParser " + e.toString());
        }

    }

    private static void parseNotes(XmlPullParser xmlPullParser)
            throws XmlPullParserException, IOException {
        // Moves off the notes start tag so the loop begins inside the element.
        xmlPullParser.next();
        while (xmlPullParser.getEventType() != XmlPullParser.END_DOCUMENT) {
            switch (xmlPullParser.getEventType()) {
                case XmlPullParser.START_TAG:
                    if (XmlTags.TAG_NOTE.equals(xmlPullParser.getName())) {
                        String info = xmlPullParser.nextText();
                        // Notes with empty text are dropped rather than stored as "".
                        if (!TextUtils.isEmpty(info)) {
                            notes.add(info);
                        }
                    }
                    break;
                case XmlPullParser.END_TAG:
                    if (XmlTags.TAG_NOTES.equals(xmlPullParser.getName())) {
                        // Leaves the parser on the closing tag for the caller to step past.
                        return;
                    }
                    break;
            }
            xmlPullParser.next();
        }
    }

    private static void parseQuestion(XmlPullParser xmlPullParser)
            throws XmlPullParserException, IOException {
        // These defaults apply only when a tag is missing, and none of the four is reset between
        // questions or options. For example, an option with no key tag reuses the previous
        // option's key, or "A" if it is the first, and a question with no title tag keeps the
        // previous title.
        String id = "1";
        String title = "";
        String optionKey = "A";
        String optionValue = "";

        List<QuestionOption> answers = new ArrayList<QuestionOption>();

        // Moves off the start tag of the questions element itself.
        xmlPullParser.next();

        while (xmlPullParser.getEventType() != XmlPullParser.END_DOCUMENT) {
            switch (xmlPullParser.getEventType()) {
                case XmlPullParser.START_TAG:

                    if (XmlTags.TAG_QUESTION_ID.equals(xmlPullParser.getName())) {
                        id = xmlPullParser.nextText();
                    } else if (XmlTags.TAG_QUESTION_TITLE.equals(xmlPullParser.getName())) {
                        title = xmlPullParser.nextText();
                    } else if (XmlTags.TAG_OPTION_KEY.equals(xmlPullParser.getName())) {
                        optionKey = xmlPullParser.nextText();
                    } else if (XmlTags.TAG_OPTION_VALUE.equals(xmlPullParser.getName())) {
                        optionValue = xmlPullParser.nextText();
                    }
                    break;

                case XmlPullParser.END_TAG:
                    if (XmlTags.TAG_QUESTION.equals(xmlPullParser.getName())) {
                        // A question is recorded only when it has at least one option. Question
                        // keeps a copy of the answers, so the list is cleared for the next one.
                        if (answers.size() > 0) {
                            // 完成一个问答题
                            questions.add(new Question(id, title, answers));
                            answers.clear();
                        }
                    } else if (XmlTags.TAG_OPTION.equals(xmlPullParser.getName())) {
                        // An option is added only when it has non-empty value text. Because
                        // optionValue is never reset, an option lacking a value tag repeats the
                        // last value instead of being skipped.
                        if (!optionValue.equals("")) {
                            answers.add(new QuestionOption(optionKey,
                                    optionValue));
                        }
                    } else if (XmlTags.TAG_QUESTIONS.equals(xmlPullParser.getName())) {
                        // Stops at the closing tag of the whole question list, with the parser
                        // left on it for the caller.
                        return;
                    }
                    break;
            }
            xmlPullParser.next();
        }
    }

    /**
     * 解析问答的提交信息
     *
     * @param isIn
     */
    public static void parseAnswerXml(InputStream isIn) {
        try {
            XmlPullParser xmlPullParser = Xml.newPullParser();
            xmlPullParser.setInput(isIn, "utf-8");
            answerResultCode = "";
            answerResultDesc = "";
            // 最开始的对象是START_DOCUMENT，如果未结束就继续循环 ，如果碰到了END_DOCUMENT就结束
            while (xmlPullParser.getEventType() != XmlPullParser.END_DOCUMENT) {
                switch (xmlPullParser.getEventType()) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        // Only the result-code and result-description tags are read; any other
                        // element is stepped over by next().
                        if (XmlTags.TAG_RESULT_CODE.equals(xmlPullParser.getName())) {
                            answerResultCode = xmlPullParser.nextText();
                        } else if (XmlTags.TAG_RESULT_DESC.equals(xmlPullParser.getName())) {
                            answerResultDesc = xmlPullParser.nextText();
                        }
                        break;
                }
                xmlPullParser.next();
            }
        } catch (Exception e) {
            Logger.log(TAG, "getAnswerXmlParser " + e.toString());
        }
    }

}
