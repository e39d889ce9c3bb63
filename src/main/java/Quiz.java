/**
 * 测试题：有两个、三个或四个选项
 */
final class Quiz {

    /** 题目 */
    final String question;
    /** 选项 */
    final String[] options;
    /** 正确选项的编号 */
    final int answer;
    /** 解说 */
    final String explanation;

    /**
     * Two options; answer indexes them, so only 0 or 1 names an option here.
     */
    Quiz(final String question, final String option0, final String option1, final int answer,
            final String explanation) {
        this(question, new String[] { option0, option1 }, answer, explanation);
    }

    /**
     * Three options, so answer 0 to 2.
     */
    Quiz(final String question, final String option0, final String option1, final String option2,
            final int answer, final String explanation) {
        this(question, new String[] { option0, option1, option2 }, answer, explanation);
    }

    /**
     * Four options, so answer 0 to 3.
     */
    Quiz(final String question, final String option0, final String option1, final String option2,
            final String option3, final int answer, final String explanation) {
        this(question, new String[] { option0, option1, option2, option3 }, answer, explanation);
    }

    /**
     * Every public form passes a fresh array sized to its options; answer is not checked against
     * that length.
     */
    private Quiz(final String question, final String[] options, final int answer, final String explanation) {
        this.question = question;
        this.options = options;
        this.answer = answer;
        this.explanation = explanation;
    }
}
