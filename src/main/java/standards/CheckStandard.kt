package standards

/**
 * The cheque standards a cheque recognizer can accept.
 */
enum class CheckStandard {
    USA,
    UAE,
    FRA,
    ISR,
    KWT,
    AUS,
    IND,
    CAN,
}
