package base

/** Marks the screens and sheets of the start and sign-up flow. */
interface RegistrationFlow
