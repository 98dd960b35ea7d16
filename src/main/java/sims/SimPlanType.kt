package sims

/**
 * Which of the server's three plan lists (active, pending, inactive) a SimPlan came from.
 */
enum class SimPlanType {
    ACTIVE,
    PENDING,
    INACTIVE
}
