/*
 * Presenter contract whose only action is loadProblems.
 */
package app.mine.problem

/**
 * 常见问题
 */
interface CommonProblemPresenter {
    fun loadProblems()
}
