package app.withdraw

interface WithdrawActionListener {

    fun submitWithdraw(amount: Any, payCode: String, withdrawChannel: String)

    /**
     * Loads the withdraw config again.
     */
    fun reset()
}
